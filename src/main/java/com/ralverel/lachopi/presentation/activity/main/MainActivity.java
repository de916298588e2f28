/*
 * Hosts the app's main screen: a drawer with a category list on the left and a settings list on
 * the right, a toolbar, a floating action button, and one fragment container whose content it
 * swaps. Three view models feed it through LiveData observers that are registered in onCreate. A
 * meta result builds the settings panel and can re-publish the categories, which build the
 * category panel. Picking a category or province starts a product load, and the product result
 * opens the product, favorites or cover page screen. Each shown fragment reports its type through
 * onFragmentStart, which sets the toolbar and the button. The activity shares state with other
 * code through static Utils fields, and keeps the favorites edit mode and the new-database flag in
 * its own fields.
 */
package com.ralverel.lachopi.presentation.activity.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.data.scrap.model.DatabasePModel;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.MetaBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.activity.splash.SplashActivity;
import com.ralverel.lachopi.presentation.activity.upload.UploadActivity;
import com.ralverel.lachopi.presentation.adapter.CategoryAdapter;
import com.ralverel.lachopi.presentation.adapter.SettingAdapter;
import com.ralverel.lachopi.presentation.adapter.decorator.DividerDecoration;
import com.ralverel.lachopi.presentation.adapter.decorator.StickHeaderItemDecoration;
import com.ralverel.lachopi.presentation.base.BaseActivity;
import com.ralverel.lachopi.presentation.base.BaseFragment;
import com.ralverel.lachopi.presentation.fragment.ProvinceFragment;
import com.ralverel.lachopi.presentation.fragment.cover_page.CoverPageFragment;
import com.ralverel.lachopi.presentation.fragment.download.DownloadFragment;
import com.ralverel.lachopi.presentation.fragment.favorite.FavoriteFragment;
import com.ralverel.lachopi.presentation.fragment.product.ProductFragment;
import com.ralverel.lachopi.presentation.fragment.select_database.SelectDatabaseFragment;
import com.ralverel.lachopi.presentation.fragment.settings.AppConditionsFragment;
import com.ralverel.lachopi.presentation.fragment.settings.ContactUsFragment;
import com.ralverel.lachopi.presentation.fragment.settings.PromotionsFragment;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.presentation.model.Status;
import com.ralverel.lachopi.presentation.view_model.CategoryProductViewModel;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageViewModel;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseViewModel;
import com.ralverel.lachopi.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Implements FragmentCallback so that every fragment it creates can report its type and title back
 * through onFragmentStart.
 */
public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, BaseFragment.FragmentCallback {
    @BindView(R.id.loading)
    FrameLayout loadinView;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    /**
     * Category list inside the left drawer, filled by setupLeftPanel.
     */
    @BindView(R.id.left_view)
    RecyclerView leftPanel;
    /**
     * Settings list, which is itself a drawer child: the right menu button opens it and a settings
     * click closes it.
     */
    @BindView(R.id.right_view)
    RecyclerView rightPanel;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Left drawer child, opened by the left menu button and closed by closeLeftPanel or a back
     * press.
     */
    @BindView(R.id.left_view_container)
    LinearLayout leftViewContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_menu_left)
    ImageButton btnLeftMenu;
    @BindView(R.id.btn_menu_right)
    ImageButton btnMenuRight;
    /**
     * Shows the selected province. Its visibility decides whether a click on the toolbar texts
     * opens the province picker.
     */
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_cat_selected)
    TextView tvCatSelected;
    @BindView(R.id.tv_window_title)
    TextView tvSection;
    /**
     * Reads edit or ok on the favorites screen and close on the province picker. onTvEditClick
     * handles both uses.
     */
    @BindView(R.id.tv_edit_ok)
    TextView tvEditOk;
    @BindView(R.id.tv_clear_favorites)
    TextView tvClearFavorites;

    /*Tipos de fragments y modos del boton de edicion de la toolbar*/
    public static final int PRODUCT_FRAGMENT = 0;
    public static final int FAVORITE_FRAGMENT = 1;
    public static final int NO_FRAGMENT = 2;
    public static final int COVER_PAGE_FRAGMENT = 3;
    public static final int UPDATE_FRAGMENT = 4;
    /**
     * TOOLBAR_OK and TOOLBAR_EDIT are the two values of favoriteToolbarEditButton and are passed
     * to the favorites fragment. They are never compared with fragment types.
     */
    public static final int TOOLBAR_OK = 5;
    public static final int TOOLBAR_EDIT = 6;
    public static final int PROVINCE_FRAGMENT = 7;

    /**
     * Current mode of the favorites toolbar. TOOLBAR_EDIT shows the edit label and the left menu.
     * TOOLBAR_OK shows ok and the clear button and hides the left menu. Each openFavoriteFragment
     * call resets it, and so does an empty favorites list.
     */
    int favoriteToolbarEditButton = TOOLBAR_EDIT;

    /*Extras para indicar que se carga desde el splash*/
    public static final String EXTRA_FROM_SPLASH = "com.ralverel.lachopi.presentation.activity.main.extra_from_splash";

    /**
     * Request code for the account chooser started in doActionAfterChecked and matched in
     * onActivityResult.
     */
    public final int EMAIL_REQUEST_CODE = 9008;

    /**
     * One divider shared by both panels. It is built in onCreate before any observer can call
     * setupLeftPanel or setupRightPanel.
     */
    DividerDecoration divider;
    /**
     * The view models are created in setupViewModels from the injected factories below, so
     * initInject must have filled those factories first.
     */
    DatabaseViewModel databaseViewModel;
    @Inject
    DatabaseVMFactory databaseVMFactory;
    public CoverPageViewModel coverPageViewModel;
    @Inject
    CoverPageVMFactory coverPageVMFactory;
    public CategoryProductViewModel categoryProductViewModel;
    @Inject
    CategoryProductVmFactory categoryProductVmFactory;
    /**
     * Rebuilt on each successful meta result. setupUpdatedIcons calls into it, so a meta result
     * must have arrived before the new-database badge is set.
     */
    SettingAdapter settingAdapter;
    /**
     * Created on the first category list only. Later lists are handed to it through setCategories.
     */
    CategoryAdapter categoryAdapter;

    /**
     * Favorites screen last created by openFavoriteFragment. The edit and clear handlers act on it
     * only while it is visible.
     */
    FavoriteFragment favoriteFragment;
    /**
     * Created in onCreate so that onBackPressed, onTvEditClick and onTvProvinceClick can call
     * isVisible before any picker is shown. Opening the picker replaces it.
     */
    ProvinceFragment provinceFragment;
    /**
     * Set when the download screen opens. onDownloadFragmentCompleted reads it to decide whether
     * to restart through the splash screen.
     */
    DownloadFragment downloadFragment;

    /**
     * Last value given to setupUpdatedIcons. It is passed to the select-database screen.
     */
    private boolean hasNewDatabase = false;

    /**
     * Spinner of the last clicked category row, handed over by the adapter callback so that
     * closeLeftPanel can hide it.
     */
    SpinKitView progressBar;

    /**
     * Holds only the most recent dialog from showFullScreenDialog, and that is the one
     * hideFullScreenDialog dismisses.
     */
    Dialog mDialog;

    /**
     * Order matters here: views are bound and the divider is built before setupViewModels
     * registers observers. loadProvinces and setupDatas use the view models, so they must run
     * after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        loadinView.setAlpha(0.9f);
        divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.naranja_oscuro)
                .build();

        setupViewModels();
        loadProvinces();
        setupDatas();
        provinceFragment = ProvinceFragment.newInstance();
    }

    /**
     * Rechecks the age of the local data on each resume. The check returns early until the meta
     * information has arrived.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkDatabaseDaysDifference();
    }

    /**
     * Takes the age of the local data, from the meta date to now, as a day count. If that count is
     * at least 6, it calls databaseViewModel.getNotificationUpdated().
     */
    private void checkDatabaseDaysDifference() {
        if (databaseViewModel.getMetaInformation().getValue() == null || databaseViewModel.getMetaInformation().getValue().data == null) return;
            MetaBo info = databaseViewModel.getMetaInformation().getValue().data;
            Calendar databaseCalendar = Calendar.getInstance();
            // The meta timestamp is used as milliseconds since the epoch.
            databaseCalendar.setTime(new Date(info.getDatatime()));
            long timeDiff = Utils.computeDateDifference(this, Calendar.getInstance(), databaseCalendar);
            Calendar timeDiffCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            timeDiffCalendar.setTimeInMillis(timeDiff);
            // The difference is read as the day of year of an instant that many milliseconds after
            // the epoch, in UTC. Exactly 5 days (432000000 ms) lands on day 6, so the
            // check below needs at least 5 whole days. A difference of zero or less counts as 0.
            int daysDiff = timeDiff > 0 ? timeDiffCalendar.get(Calendar.DAY_OF_YEAR) : 0;
            if (daysDiff >= 6)
                databaseViewModel.getNotificationUpdated();

    }


    /**
     * Only closes the category drawer, after the delay in closeLeftPanel.
     */
    public void hideLoading() {
        closeLeftPanel();
    }

    @Override
    public void onDatasLoaded() {
        hideLoading();

    }

    /**
     * Hands the province list built by Utils.fillProvinces to the cover page view model.
     */
    private void loadProvinces() {
            coverPageViewModel.initProvinces(Utils.fillProvinces(this));
    }

    /**
     * All three view models are fetched before any observer is set up, because setupCoverPage
     * observes categoryProductViewModel as well as its own model.
     */
    private void setupViewModels() {
        databaseViewModel = ViewModelProviders.of(this, databaseVMFactory).get(DatabaseViewModel.class);
        coverPageViewModel = ViewModelProviders.of(this, coverPageVMFactory).get(CoverPageViewModel.class);
        categoryProductViewModel = ViewModelProviders.of(this, categoryProductVmFactory).get(CategoryProductViewModel.class);
        setupCoverPage();
        setupCategoryProductViewModel();
        setupDatabaseViewModel();
        setupNotificationEnabledViewModel();
    }

    private void setupNotificationEnabledViewModel() {
        databaseViewModel.getNotificationEnabledSaved().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean enabled) {
            }
        });

        // A false flag starts a website data request and watches its result. A true flag shows the
        // update badge at once. A null flag is ignored.
        databaseViewModel.getNotificationEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean enabled) {
                if (enabled != null ){
                    if (!enabled) {
                        // The request is issued before the observer is attached. LiveData hands a
                        // new observer its latest value, so a result set in between is still
                        // delivered.
                        databaseViewModel.getWebSiteDataInfo();
                        setupCheckWebSiteDate();
                    } else {
                        setupUpdatedIcons(true);
                    }
                }
            }
        });
    }

    /**
     * Observes the website data result and passes the website's date string on for comparison.
     */
    private void setupCheckWebSiteDate() {
        // Earlier observers are removed first. Each false notification flag calls this again, and
        // without the removal the observers would stack up and each one would open its own update
        // dialog.
        databaseViewModel.getChopiWebSiteData().removeObservers(this);
        databaseViewModel.getChopiWebSiteData().observe(this, new Observer<ChopiResponse<DatabasePModel>>() {
            @Override
            public void onChanged(ChopiResponse<DatabasePModel> databasePModelChopiResponse) {
                if (databasePModelChopiResponse != null) {
                    // Only a SUCCESS with data is acted on. Other statuses are ignored.
                    switch (databasePModelChopiResponse.status) {
                        case SUCCESS:
                            if (databasePModelChopiResponse.data != null)
                                onCheckWebSiteDataInfoSuccess(databasePModelChopiResponse.data.databaseDate);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Flags a newer database when the website date is later than the local data. It sets the saved
     * notification flag, shows the badge and opens the update dialog. Nothing happens without meta
     * data.
     */
    private void onCheckWebSiteDataInfoSuccess(String websiteDate) {
        if (databaseViewModel.getMetaInformation().getValue() == null || databaseViewModel.getMetaInformation().getValue().data == null) return;
            MetaBo info = databaseViewModel.getMetaInformation().getValue().data;
            // The pattern is a day number, a full Spanish month name (five or more M letters
            // select the full form) and a four-digit year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMMM yyyy", new Locale("es", "ES"));
            Calendar websiteCalendar = Calendar.getInstance();
            try {
                websiteCalendar.setTime(dateFormat.parse(websiteDate));
            } catch (ParseException e) {
                // If the website date can't be parsed, nothing is flagged.
                e.printStackTrace();
                return;
            }
            Calendar databaseCalendar = Calendar.getInstance();
            databaseCalendar.setTime(new Date(info.getDatatime()));
            long timeDiff = Utils.computeDateDifference(this, websiteCalendar, databaseCalendar);
            Calendar timeDiffCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            timeDiffCalendar.setTimeInMillis(timeDiff);
            // Uses the same day-of-year reading as checkDatabaseDaysDifference. Day of year starts
            // at 1, so any positive difference passes the check below: 3600000 ms is day 1.
            int daysDiff = timeDiff > 0 ? timeDiffCalendar.get(Calendar.DAY_OF_YEAR) : 0;

            if (daysDiff >= 1) {
                databaseViewModel.saveNotificationEnabled(true);
                setupUpdatedIcons(true);
                openUpdateDialog();
            }
    }

    /**
     * Keeps the flag, passes it to the settings list and swaps the right menu icon between the
     * badge and the plain settings image.
     */
    private void setupUpdatedIcons(boolean hasNewDb) {
        hasNewDatabase = hasNewDb;
        settingAdapter.setHasNewDb(hasNewDb);
        if (hasNewDb) {
            btnMenuRight.setImageResource(R.drawable.setting_notification);
        } else {
            btnMenuRight.setImageResource(R.drawable.ajustes);
        }
    }

    /**
     * Yes opens the select-database screen. No only dismisses the dialog, and the badge stays.
     */
    private void openUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.update_available_info)
                .setTitle(R.string.update_available);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              openSelectDatabaseFragment();
              dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * On a successful meta result with data, it grays the button on old Android versions when no
     * email account exists, and rebuilds the settings panel. If categories are already cached in
     * Utils, it re-publishes them so that the category observer rebuilds the left panel.
     */
    private void setupDatabaseViewModel() {
        databaseViewModel.getMetaInformation().observe(this, new Observer<ChopiResponse<MetaBo>>() {
            @Override
            public void onChanged(ChopiResponse<MetaBo> metaBoChopiResponse) {
                if (metaBoChopiResponse != null && metaBoChopiResponse.status == Status.SUCCESS && metaBoChopiResponse.data != null) {
                    // Below API 23 accounts are checked here. On 23 and up the check happens when
                    // the button is clicked.
                    if (Build.VERSION.SDK_INT < 23) {
                        if (!checkEmailAccount()) {
                            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gris)));
                        }
                    }

                    setupRightPanel(metaBoChopiResponse.data);
                    if (Utils.categories != null) {
                        categoryProductViewModel.getCategories().setValue(new ChopiResponse<>(Status.SUCCESS, Utils.categories, null));
                    }
                }
            }
        });
    }

    /**
     * Wires three observers. Categories fill the left panel, product results open the right
     * screen, and a province change reloads the products for the current category.
     */
    private void setupCategoryProductViewModel() {
        categoryProductViewModel.getCategories().observe(this, new Observer<ChopiResponse<List<CategoryBo>>>() {
            @Override
            public void onChanged(ChopiResponse<List<CategoryBo>> listChopiResponse) {
                if (listChopiResponse != null && listChopiResponse.status == Status.SUCCESS && listChopiResponse.data != null) {
                    setupLeftPanel(listChopiResponse.data);
                }
            }
        });

        categoryProductViewModel.getProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>() {
            @Override
            public void onChanged(ChopiResponse<List<ProductBo>> listChopiResponse) {
                if (listChopiResponse != null) {
                    switch (listChopiResponse.status) {
                        case SUCCESS:
                            // When the favorites category is selected, the product list is not
                            // used and the favorites screen opens instead. Otherwise a banner
                            // subset and the list go into the shared Utils fields before the
                            // product screen is created.
                            if (categoryProductViewModel.getCategorySelected().getValue() != null && categoryProductViewModel.getCategorySelected().getValue().getName().equals(CategoryBo.FAVORITE_CATEGORY_NAME)) {
                                openFavoriteFragment();
                            } else {
                                Utils.productBanner = filterBanner();
                                Utils.products = listChopiResponse.data;
                                openProductFragment();
                            }
                            break;
                        // Statuses other than SUCCESS and ERROR fall through with no action.
                        case ERROR:
                            showErrorDialog(getString(R.string.error));
                            break;
                    }
                }
            }
        });

        categoryProductViewModel.getProvinceSelected().observe(this, new Observer<Province>() {
            @Override
            public void onChanged(Province province) {
                // Reloads only when a category is selected and it is not the cover page. A null
                // selection skips the reload.
                if (coverPageViewModel.getCatSelected().getValue() != null && !coverPageViewModel.getCatSelected().getValue().equals(CategoryBo.COVER_PAGE_CATEGORY_NAME)) {
                    categoryProductViewModel.loadProductsByCategory();
                }
            }
        });
    }

    /**
     * Cover page products open the cover screen after the drawer closes. Any change to the
     * selected category, including null, calls loadProductsByCategory.
     */
    private void setupCoverPage() {
        coverPageViewModel.getProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>() {
            @Override
            public void onChanged(ChopiResponse<List<ProductBo>> listChopiResponse) {
                if (listChopiResponse != null) {
                    switch (listChopiResponse.status) {
                        case SUCCESS:
                            // Queues the delayed drawer close, then swaps the screen.
                            closeLeftPanel();
                            openCoverPageFragment();
                            break;
                        case ERROR:
                            showErrorDialog(getString(R.string.products_error));
                            break;
                    }
                }
            }
        });

        categoryProductViewModel.getCategorySelected().observe(this, new Observer<CategoryBo>() {

            @Override
            public void onChanged(CategoryBo category) {
                categoryProductViewModel.loadProductsByCategory();
            }
        });
    }

    /**
     * The layout manager is set on each call. The adapter, its click callback and both decorations
     * are created only once, so the decorations are never added twice.
     */
    private void setupLeftPanel(List<CategoryBo> categories) {
        leftPanel.setLayoutManager(new LinearLayoutManager(this));
        leftPanel.setHasFixedSize(true);
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this, categories);
            categoryAdapter.setCategoryAdapterCallback(new CategoryAdapter.CategoryAdapterCallback() {
                @Override
                public void onItemClick(SpinKitView progressBar, final CategoryBo categoryBo) {
                    // The cover page entry is handled at once. It sets the cover name and reloads
                    // the cover products, whose observer then opens the cover screen.
                    if (categoryBo.getName().equals(CategoryBo.COVER_PAGE_CATEGORY_NAME)) {
                        coverPageViewModel.getCatSelected().setValue(CategoryBo.COVER_PAGE_CATEGORY_NAME);
                        coverPageViewModel.loadProducts();
                    } else {
                        // Other categories are set in a posted task, after the current click
                        // handling returns. The selected category is set last because its observer
                        // starts loadProductsByCategory at once, and by then the filter text, id
                        // and name are already updated.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                categoryProductViewModel.getFilterText().setValue("");
                                coverPageViewModel.getCategoryId().setValue(categoryBo.getId());
                                coverPageViewModel.getCatSelected().setValue(categoryBo.getName());
                                categoryProductViewModel.getCategorySelected().setValue(categoryBo);
                            }
                        });
                    }

                    // Kept so that closeLeftPanel can hide this row's spinner once the screen has
                    // changed.
                    MainActivity.this.progressBar = progressBar;
                }


            });
            leftPanel.setAdapter(categoryAdapter);
            leftPanel.addItemDecoration(divider);
            leftPanel.addItemDecoration(new StickHeaderItemDecoration(categoryAdapter));
        } else {
            categoryAdapter.setCategories(categories);
        }
    }

    public void hideFullScreenDialog() {
        if (mDialog != null)
        mDialog.dismiss();

    }

    /**
     * Each call creates a new half-transparent dialog and replaces mDialog, so only the latest one
     * can be dismissed through hideFullScreenDialog.
     */
    public void showFullScreenDialog() {
        mDialog = new Dialog(this, R.style.FullScreenDialog);
        mDialog.setContentView(R.layout.full_screen_dialog);
        mDialog.findViewById(R.id.main_layout).setAlpha(0.5f);
        mDialog.show();
    }

    private void setupRightPanel(MetaBo metaBo) {
        // The panel is rebuilt on every meta result, so the divider is taken off before it is
        // added again.
        rightPanel.removeItemDecoration(divider);
        rightPanel.addItemDecoration(divider);
        // The adapter gets a fixed label string and the meta date string for display.
        settingAdapter = new SettingAdapter(this, "1.17.5", metaBo.getStrDate());
        settingAdapter.setSettingAdapterCallback(new SettingAdapter.SettingAdapterCallback() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case SettingAdapter.APP_POLITICS:
                        openAppConditionsFragment();
                        break;
                    case SettingAdapter.PROMOTIONS:
                        openPromotionFragment();
                        break;
                    case SettingAdapter.UPDATE:
                        openSelectDatabaseFragment();
                        break;
                    case SettingAdapter.CONTACT_US:
                        openContactUsFragment();
                        break;

                }
                fab.setVisibility(View.INVISIBLE);
                drawer.closeDrawer(rightPanel);
            }
        });
        rightPanel.setLayoutManager(new LinearLayoutManager(this));
        rightPanel.setAdapter(settingAdapter);
    }

    /**
     * Pops the back stack down to one entry, or two while a download is active.
     * popBackStackImmediate applies each pop at once, so the count updates within the loop. For
     * example, 4 entries with no download pops 3 times. A stack already at or below the minimum is
     * left as it is.
     */
    private void hideAllFragments() {
        int minOfStack = Utils.ACTIVE_DOWNLOAD ? 2 : 1;
        while (getSupportFragmentManager().getBackStackEntryCount() > minOfStack)
            getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Removes every tagged fragment except the cover page and trims the back stack. If meta data
     * exists, it then shows the select-database screen with the meta time, date and new-database
     * flag.
     */
    private void openSelectDatabaseFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A committed transaction can't be reused, so a fresh one is begun after each removal and
        // the last one carries the final replace.
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && !fragment.getTag().equals("CoverPageFragment")) {
                transaction.remove(fragment).commit();
                transaction = getSupportFragmentManager().beginTransaction();
            }
        }
        hideAllFragments();
        // Without meta data the method stops here, after the old screens are already removed.
        if (databaseViewModel.getMetaInformation().getValue() == null || databaseViewModel.getMetaInformation().getValue().data == null) return;
        MetaBo meta = databaseViewModel.getMetaInformation().getValue().data;
        SelectDatabaseFragment selectDatabaseFragment = SelectDatabaseFragment.newInstance(true, meta.getDatatime(), meta.getStrDate(), hasNewDatabase);
        selectDatabaseFragment.setFragmentCallback(this);
        selectDatabaseFragment.setUpdateFragmentCallback(new SelectDatabaseFragment.UpdateFragmentCallback() {
            @Override
            public void onDownloadButtonClick(int timestamp) {

            }

            @Override
            public void openDownloadFragment(int originalVersion, boolean notificationUpdated) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                downloadFragment = DownloadFragment.newInstance(originalVersion, notificationUpdated);
                downloadFragment.setFragmentCallback(MainActivity.this);
                downloadFragment.setDownloadFragmentCallback(() -> {
                    // Inside this lambda, onDownloadFragmentCompleted resolves to the method of
                    // the enclosing callback object.
                    databaseViewModel.getNotificationEnabled();
                    onDownloadFragmentCompleted();
                });
                transaction.replace(R.id.fragment_container, downloadFragment, "DownloadFragment").addToBackStack("DownloadFragment").commit();
            }

            @Override
            public void onCancelDownload() {
                onBackPressed();
            }

            @Override
            public void onDownloadFragmentCompleted() {
                finish();
                databaseViewModel.saveNotificationEnabled(false);
                if (downloadFragment.isResumed()) {
                    Intent splashIntent = new Intent(MainActivity.this, SplashActivity.class);
                    overridePendingTransition(0, 0);
                    startActivity(splashIntent);
                }
            }
        });
        transaction.replace(R.id.fragment_container, selectDatabaseFragment, "SelectDatabaseFragment").addToBackStack("SelectDatabaseFragment").commit();
    }

    /**
     * Same removal and trim steps as the select-database screen, then shows the contact screen on
     * the back stack.
     */
    private void openContactUsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && !fragment.getTag().equals("CoverPageFragment")) {
                transaction.remove(fragment).commit();
                transaction = getSupportFragmentManager().beginTransaction();
            }
        }
        hideAllFragments();
        ContactUsFragment contactUsFragment = ContactUsFragment.newInstance();
        contactUsFragment.setFragmentCallback(this);
        transaction.replace(R.id.fragment_container, contactUsFragment, "ContactUsFragment").addToBackStack("ContactUsFragment").commit();
    }

    /**
     * Same steps, showing the promotions screen.
     */
    private void openPromotionFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && !fragment.getTag().equals("CoverPageFragment")) {
                transaction.remove(fragment).commit();
                transaction = getSupportFragmentManager().beginTransaction();
            }
        }
        hideAllFragments();
        PromotionsFragment promotionsFragment = PromotionsFragment.newInstance();
        promotionsFragment.setFragmentCallback(this);
        transaction.replace(R.id.fragment_container, promotionsFragment, "PromotionsFragment").addToBackStack("PromotionsFragment").commit();
    }

    /**
     * Same steps, showing the app conditions screen.
     */
    private void openAppConditionsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && !fragment.getTag().equals("CoverPageFragment")) {
                transaction.remove(fragment).commit();
                transaction = getSupportFragmentManager().beginTransaction();
            }
        }
        hideAllFragments();
        AppConditionsFragment appConditionsFragment = AppConditionsFragment.newInstance();
        appConditionsFragment.setFragmentCallback(this);
        transaction.replace(R.id.fragment_container, appConditionsFragment, "AppConditionsFragment").addToBackStack("AppConditionsFragment").commit();
    }

    List<ProductBo> filterBanner(){//deja como mucho cinco banners elegidos al azar
        List<ProductBo> products = new ArrayList<>(Utils.coverPageBanner);
        Random rand = new Random();
	    // Runs size minus 5 times, and each pass removes a random index of the shrinking copy.
	    // With 8 banners it runs 3 times and leaves 5. With 5 or fewer the bound is zero or
	    // negative and nothing is removed.
	    for (int i = 0; i < Utils.coverPageBanner.size() -5; i++){
	    	products.remove(rand.nextInt(products.size()));
	    }
	    return products;
    }

    /**
     * Each case sets the visibility of all seven toolbar views, so nothing left over from the
     * previous screen stays shown. An unknown type leaves the toolbar unchanged.
     */
    private void setupToolBar(int fragmentType, String title) {
        switch (fragmentType) {
            case PRODUCT_FRAGMENT:
                //configuro el toolbar para los productos de una categoria
                tvProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_down_arrow), null);
                tvProvince.setVisibility(View.VISIBLE);
                btnLeftMenu.setVisibility(View.VISIBLE);
                btnMenuRight.setVisibility(View.VISIBLE);
                drawer.setActivated(true);
                tvClearFavorites.setVisibility(View.GONE);
                tvEditOk.setVisibility(View.INVISIBLE);
                tvSection.setVisibility(View.GONE);
                tvCatSelected.setText(title);
                tvCatSelected.setVisibility(View.VISIBLE);
                tvProvince.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvProvince.setTypeface(null, Typeface.NORMAL);
                break;

            case FAVORITE_FRAGMENT:
                //configuro el toolbar para el favorite
                tvProvince.setVisibility(View.GONE);
                btnLeftMenu.setVisibility(View.VISIBLE);
                btnMenuRight.setVisibility(View.INVISIBLE);
                tvEditOk.setVisibility(View.VISIBLE);
                // The label follows the stored mode, so returning to favorites restores edit or ok
                // as it was.
                tvEditOk.setText(getString(favoriteToolbarEditButton == TOOLBAR_EDIT ? R.string.editar : R.string.ok));
                if (favoriteToolbarEditButton == TOOLBAR_EDIT) {
                    tvClearFavorites.setVisibility(View.GONE);
                    btnLeftMenu.setVisibility(View.VISIBLE);
                } else {
                    tvClearFavorites.setVisibility(View.VISIBLE);
                    btnLeftMenu.setVisibility(View.GONE);
                }
                drawer.setActivated(true);

                tvSection.setVisibility(View.VISIBLE);
                tvSection.setText(getString(R.string.favorites));
                tvSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvSection.setTypeface(tvSection.getTypeface(), Typeface.BOLD);
                tvCatSelected.setVisibility(View.GONE);
                break;

            case UPDATE_FRAGMENT:
                //configuro el toolbar para el select database
                tvCatSelected.setVisibility(View.GONE);
                tvProvince.setVisibility(View.GONE);
                btnLeftMenu.setVisibility(View.VISIBLE);
                btnMenuRight.setVisibility(View.VISIBLE);
                drawer.setActivated(true);
                tvEditOk.setVisibility(View.INVISIBLE);
                tvSection.setVisibility(View.VISIBLE);
                tvSection.setText(title);
                tvClearFavorites.setVisibility(View.GONE);
                tvSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvSection.setTypeface(tvSection.getTypeface(), Typeface.BOLD);
                break;

            case NO_FRAGMENT:
                //configuro el toolbar para el No fragment
                tvProvince.setVisibility(View.GONE);
                drawer.setActivated(false);
                btnLeftMenu.setVisibility(View.INVISIBLE);
                tvClearFavorites.setVisibility(View.GONE);
                btnMenuRight.setVisibility(View.INVISIBLE);
                tvEditOk.setVisibility(View.INVISIBLE);
                tvSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvSection.setTypeface(tvSection.getTypeface(), Typeface.BOLD);
                tvSection.setText(title);
                tvSection.setVisibility(View.VISIBLE);
                tvCatSelected.setVisibility(View.GONE);
                break;

            case COVER_PAGE_FRAGMENT:
                //configuro el toolbar para el cover
                tvCatSelected.setVisibility(View.GONE);
                tvProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_down_arrow), null);
                tvProvince.setVisibility(View.VISIBLE);
                tvProvince.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvProvince.setTypeface(tvProvince.getTypeface(), Typeface.BOLD);
                btnLeftMenu.setVisibility(View.VISIBLE);
                btnMenuRight.setVisibility(View.VISIBLE);
                tvEditOk.setVisibility(View.INVISIBLE);
                drawer.setActivated(true);
                tvClearFavorites.setVisibility(View.GONE);
                tvSection.setText(getString(R.string.province));
                // Shows the selected province name, or an empty text if none is selected.
                tvProvince.setText(categoryProductViewModel.getProvinceSelected().getValue() != null ? categoryProductViewModel.getProvinceSelected().getValue().getName() : "");
                tvSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvSection.setTypeface(null, Typeface.NORMAL);
                tvSection.setVisibility(View.VISIBLE);
                break;
            case PROVINCE_FRAGMENT:
                //configuro el toolbar para el fragmento de seleccion de las provincias
                tvCatSelected.setVisibility(View.GONE);
                // Up arrow while the picker is open. The product and cover cases use the down
                // arrow.
                tvProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_up_arrow), null);
                tvProvince.setVisibility(View.VISIBLE);
                btnLeftMenu.setVisibility(View.INVISIBLE);
                btnMenuRight.setVisibility(View.INVISIBLE);
                tvEditOk.setVisibility(View.VISIBLE);
                tvEditOk.setText(getString(R.string.close));
                tvEditOk.setEnabled(true);
                tvEditOk.setAlpha(1f);
                drawer.setActivated(true);
                tvProvince.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvProvince.setTypeface(tvProvince.getTypeface(), Typeface.BOLD);
                tvSection.setText(title);
                tvSection.setVisibility(View.VISIBLE);
                tvSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvSection.setTypeface(null, Typeface.NORMAL);
                tvClearFavorites.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only a successful account chooser result. With data, it keeps the chosen name in
     * Utils.emailAccount, colors the button orange and opens the upload screen. Without data, the
     * button is grayed. Cancelled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == EMAIL_REQUEST_CODE) {

                if (data != null) {
                    Utils.emailAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.naranja)));
                    openPublishActivity();
                } else {
                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gris)));
                }
            }
        }
    }

    /**
     * Funcion que se ejecuta al clickar sobre el FAB
     */
    @OnClick(R.id.fab)
    public void onFabClick() {
        // On API 23 and up, checkEmailAndAccountPerissions runs first. Older versions go straight
        // to doActionAfterChecked.
        if (Build.VERSION.SDK_INT >= 23) {
            checkEmailAndAccountPerissions();
        } else {
            doActionAfterChecked();
        }
    }

    /**
     * Funcion que injecta el componente correspondiente con los modulos para despues injectarlos.
     */
    @Override
    public void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Funcion que se ejecuta despues de haber chequeado los permisos necesarios.
     * En android 6.0+, si ya hay una cuenta de correo guardada se pide al usuario que seleccione una cuenta;
     * si no, se abre la UploadActivity.
     * En versiones anteriores se abre la UploadActivity solo si el dispositivo tiene una cuenta de correo.
     */
    @Override
    protected void doActionAfterChecked() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Utils.emailAccount != null && !Utils.emailAccount.isEmpty()) {
                // The chooser's result comes back to onActivityResult under EMAIL_REQUEST_CODE.
                Intent intent = AccountManager.newChooseAccountIntent(null, null, null, "Seleccione una cuenta de correo", null, null, null);
                startActivityForResult(intent, EMAIL_REQUEST_CODE);
            } else {
                openPublishActivity();
            }
        } else if (!checkEmailAccount()) {
            showErrorDialog(getString(R.string.configure_email));
        } else {
            openPublishActivity();
        }
    }

    /**
     * Funcion que recibe el FragmentCallback de los fragments para adaptar la UI al fragment mostrado.
     *
     * @param fragmentType
     */
    @Override
    public void onFragmentStart(int fragmentType, String title) {
        // The button is shown only on the product and cover page screens.
        if (fragmentType != PRODUCT_FRAGMENT && fragmentType != COVER_PAGE_FRAGMENT) {
            fab.setVisibility(View.INVISIBLE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        setupToolBar(fragmentType, title);
        // Each start of the cover screen refreshes the product counts per province.
        if (fragmentType == COVER_PAGE_FRAGMENT){
            coverPageViewModel.getProductCountByProvinces();
        }
    }

    /**
     * Funcion que lanza la UploadActivity
     */
    private void openPublishActivity() {
        Intent uploadIntent = new Intent(MainActivity.this, UploadActivity.class);
        startActivity(uploadIntent);
    }

    /**
     * Funcion que, tras medio segundo, oculta el progreso de la categoria pulsada y cierra el panel
     * izquierdo con las categorias.
     */
    private void closeLeftPanel() {
        // Runs on the main thread 500 ms later, so the new screen can appear before the drawer
        // closes. It is called from hideLoading, a cover page success and openFavoriteFragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
                drawer.closeDrawer(leftViewContainer);
            }
        }, 500);
    }

    /**
     * Funcion que pide al databaseViewModel los meta datos de la BD interna, selecciona la primera provincia
     * y carga los productos de portada (los del splash si venimos de el).
     */
    public void setupDatas() {
            // The meta request comes first, so the settings panel and the cached categories follow
            // once it returns.
            databaseViewModel.getMetaDataInformation();
            // The default province uses the all-provinces id and the first name in the provinces
            // array.
            Province prov = new Province(); //obtengo la provincia 0
            prov.setId(Province.ALL_PROVINCE_ID);
            prov.setName(getResources().getStringArray(R.array.provinces)[0]);
            categoryProductViewModel.getProvinceSelected().setValue(prov);
            coverPageViewModel.getProductCountByProvinces();
            // Coming from the splash screen, the cover products it preloaded into
            // Utils.coverFirstProducts are posted as a success, so the cover screen opens without
            // a new load.
            if (getIntent().hasExtra(EXTRA_FROM_SPLASH)) {
                coverPageViewModel.getProducts().setValue(new ChopiResponse<>(Status.SUCCESS, Utils.coverFirstProducts, null));
            } else {
                coverPageViewModel.loadProducts();
            }
    }

    /**
     * Funcion que inserta el CoverPageFragment en el contenedor.
     *
     */
    private void openCoverPageFragment() {
        // The cover name is set first, so the province observer will not start a category product
        // load while the cover is shown.
        coverPageViewModel.getCatSelected().setValue(CategoryBo.COVER_PAGE_CATEGORY_NAME);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && !fragment.getTag().equals("CoverPageFragment")) {
                transaction.remove(fragment).commit();
                transaction = getSupportFragmentManager().beginTransaction();
            }
        }
        hideAllFragments();
        CoverPageFragment coverpageFragment =  CoverPageFragment.newInstance(getIntent().hasExtra(EXTRA_FROM_SPLASH));
        coverpageFragment.setFragmentCallback(this);
        coverpageFragment.setCoverFragmentCallback(new CoverPageFragment.CoverFragmentCallback() {
            @Override
            public void onFilterText(String query) {
              // Only a changed query is applied. The category is then cleared to null, and the
              // category observer reloads the products.
              if (!query.equals(categoryProductViewModel.getFilterText().getValue())) {
                  categoryProductViewModel.getFilterText().setValue(query);
                  categoryProductViewModel.getCategorySelected().setValue(null);
              }

            }

            @Override
            public void onCurrentProvinceChanged(Province selectedProvince) {
                // Keeps the toolbar label in step with the province picked on the cover screen.
                tvProvince.setText(selectedProvince.getName());
            }
        });
        // Unlike the other screens, the cover page is not added to the back stack.
        transaction.replace(R.id.fragment_container, coverpageFragment, "CoverPageFragment").commit();
        fab.setVisibility(View.VISIBLE);
    }

    private void openFavoriteFragment() {
        // Marks favorites as the current category and starts in edit mode.
        coverPageViewModel.getCatSelected().setValue(CategoryBo.FAVORITE_CATEGORY_NAME);
        favoriteToolbarEditButton = TOOLBAR_EDIT;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && !fragment.getTag().equals("CoverPageFragment")) {
                transaction.remove(fragment).commit();
                transaction = getSupportFragmentManager().beginTransaction();
            }
        }
        hideAllFragments();
        favoriteFragment =  FavoriteFragment.newInstance();
        favoriteFragment.setFragmentCallback(this);
        favoriteFragment.setFavoriteFragmentCallback(new FavoriteFragment.FavoriteFragmentCallback() {
            @Override
            public void onFavoritesEmpty(boolean isEmpty) {
                // The label is set to ok but stays visible only while in ok mode.
                tvEditOk.setText(R.string.ok);
                if (favoriteToolbarEditButton == TOOLBAR_OK) {
                    tvEditOk.setVisibility(View.VISIBLE);
                } else {
                    tvEditOk.setVisibility(View.INVISIBLE);
                }
                // When the list is empty, the toolbar returns to edit mode, whatever the
                // previous mode was.
                if (isEmpty) {
                    tvClearFavorites.setVisibility(View.GONE);
                    btnLeftMenu.setVisibility(View.VISIBLE);
                    tvEditOk.setVisibility(View.INVISIBLE);
                    favoriteToolbarEditButton = TOOLBAR_EDIT;
                }
            }

            @Override
            public void onEditClick() {
                onTvEditClick();
            }
        });
        // The button is hidden and the category drawer closes once favorites are shown.
        transaction.replace(R.id.fragment_container, favoriteFragment, "ProductFragment").addToBackStack("ProductFragment").commit();
        fab.setVisibility(View.INVISIBLE);
        closeLeftPanel();
    }

    private void openProductFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (!fragment.getTag().equals("CoverPageFragment")) {
                transaction.remove(fragment).commit();
                transaction = getSupportFragmentManager().beginTransaction();
            }
        }
        hideAllFragments();
        ProductFragment productFragment = ProductFragment.newInstance();
        productFragment.setFragmentCallback(this);
        // When the product screen has no category filter, the cover products are reloaded, and
        // their observer opens the cover screen again.
        productFragment.setProductFragmentCallback(new ProductFragment.ProductFragmentCallback() {
            @Override
            public void onProductNoCategoryFilter() {
                coverPageViewModel.loadProducts();
            }
        });
        transaction.replace(R.id.fragment_container, productFragment, "ProductFragment").addToBackStack("ProductFragment").commit();
    }

    @OnClick(R.id.btn_menu_left)
    public void onBtnLeftMenuClick() {
        drawer.openDrawer(leftViewContainer);
    }

    @OnClick(R.id.btn_menu_right)
    public void onBtnRightMenuClick() {
        drawer.openDrawer(rightPanel);
    }

    /**
     * Unless the province picker is visible or a download is active, the back stack is first
     * trimmed. Then an open drawer is closed, or else the default back runs. Every back press
     * clears the download flag.
     */
    @Override
    public void onBackPressed() {
        if (!provinceFragment.isVisible() && !Utils.ACTIVE_DOWNLOAD)
            hideAllFragments();
        if (drawer.isDrawerOpen(leftViewContainer)) {
            drawer.closeDrawer(leftViewContainer);
        } else if (drawer.isDrawerOpen(rightPanel)) {
            drawer.closeDrawer(rightPanel);
        } else {           
            super.onBackPressed();
        }
        Utils.ACTIVE_DOWNLOAD = false;
    }

    @OnClick(R.id.tv_edit_ok)
    public void onTvEditClick() {
        if (favoriteFragment != null && favoriteFragment.isVisible()) {
            if (favoriteToolbarEditButton == TOOLBAR_EDIT) {
                tvEditOk.setVisibility(View.VISIBLE);
                tvEditOk.setText(getString(R.string.ok));
                tvClearFavorites.setVisibility(View.VISIBLE);
                btnLeftMenu.setVisibility(View.GONE);
                favoriteFragment.editButtonPressed(TOOLBAR_EDIT);
                favoriteToolbarEditButton = TOOLBAR_OK;
                favoriteFragment.setToolbarMode(favoriteToolbarEditButton);
            } else {
                tvEditOk.setVisibility(View.INVISIBLE);
                tvClearFavorites.setVisibility(View.GONE);
                btnLeftMenu.setVisibility(View.VISIBLE);
                favoriteFragment.editButtonPressed(TOOLBAR_OK);
                favoriteToolbarEditButton = TOOLBAR_EDIT;
                favoriteFragment.setToolbarMode(favoriteToolbarEditButton);
            }
        } else if (provinceFragment.isVisible()) {
            onBackPressed();
        }
    }

    @OnClick(R.id.tv_clear_favorites)
    public void onTvClearFavoritesClick() {
        if (favoriteFragment != null && favoriteFragment.isVisible()) {
            favoriteFragment.clearDatabase();
        }
    }

    /**
     * Any of the three toolbar texts opens the picker, but only while the province label is
     * visible. A click while the picker is visible closes it.
     */
    @OnClick({R.id.tv_province, R.id.tv_window_title, R.id.tv_cat_selected})
    public void onTvProvinceClick() {
        if (!provinceFragment.isVisible() && tvProvince.getVisibility() == View.VISIBLE) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Any earlier picker found by its tag is removed before a new one is created, and the
            // field then points to the new one.
            provinceFragment = (ProvinceFragment) getSupportFragmentManager().findFragmentByTag("ProvinceFragment");
            if (provinceFragment != null) {
                transaction.remove(provinceFragment).commit();
                transaction = getSupportFragmentManager().beginTransaction();
            }
            provinceFragment =  ProvinceFragment.newInstance();
            provinceFragment.setFragmentCallback(this);
            provinceFragment.setmListener(new ProvinceFragment.OnListFragmentInteractionListener() {
                @Override
                public void onListFragmentInteraction(Province province, List<CategoryBo> categories) {
                    coverPageViewModel.getCurrentProvince().setValue(province);
                    categoryProductViewModel.saveProvince(province);
                    tvProvince.setText(province.getName());
                    setupLeftPanel(categories);
                    hideFullScreenDialog();
                    onBackPressed();
                }
            });
            transaction.replace(R.id.fragment_container, provinceFragment, "ProvinceFragment").addToBackStack("ProvinceFragment").commit();
        } else if (provinceFragment.isVisible()) {
            onBackPressed();
        }
    }

    /**
     * Returns true when at least one device account name matches the platform's email pattern. An
     * empty account list gives false. Only whether a match was found is used, not the matched
     * name.
     */
    public boolean checkEmailAccount() {

        final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;

        Account[] accounts = AccountManager.get(this).getAccounts();
        String result = null;
        for (Account account : accounts) {
            if (EMAIL_ADDRESS.matcher(account.name).matches()) {
                result = account.name;
            }
        }
        return result != null;
    }
}
