/*
 * Shows the user's favorite products on top of ProductFragment's product list and adds a menu to
 * edit, import or export them as a database file, plus a confirm dialog that clears them. Each
 * resume raises the new-filter flag on categoryProductViewModel, and the products observer reports
 * whether the list is empty to the host through FavoriteFragmentCallback. DatabaseViewModel
 * results for clearing, importing and exporting come back as LiveData and drive progress dialogs,
 * error dialogs and reloads. The shared toolbarMode field decides which menu items
 * onPrepareOptionsMenu shows. setToolbarMode invalidates the menu so that a mode change takes
 * effect.
 */
package com.ralverel.lachopi.presentation.fragment.favorite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.custom.FiltersButtonPanelView;
import com.ralverel.lachopi.presentation.fragment.product.ProductFragment;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseViewModel;
import com.ralverel.lachopi.utils.Utils;

import java.util.List;

import javax.inject.Inject;

public class FavoriteFragment extends ProductFragment {
    public static final int OPEN_TREE_REQUEST_CODE = 2003;
    @Inject
    protected DatabaseVMFactory databaseVMFactory;
    protected DatabaseViewModel databaseViewModel;

    FavoriteFragmentCallback favoriteFragmentCallback;

    /**
     * Holds MainActivity.TOOLBAR_EDIT or TOOLBAR_OK, as the shown code sets it. It is reset to
     * TOOLBAR_EDIT whenever the view is created and after a successful clear, and TOOLBAR_OK hides
     * menu group 0.
     */
    private int toolbarMode;

    public int getToolbarMode() {
        return toolbarMode;
    }

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Every newly created view starts in edit mode, so a recreated fragment shows its menu
        // group again rather than keeping a stale mode.
        toolbarMode = MainActivity.TOOLBAR_EDIT;
        return view;
    }

    @Override
    protected void initInject() {
        getFragementComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }


    public void setFavoriteFragmentCallback(FavoriteFragmentCallback favoriteFragmentCallback) {
        this.favoriteFragmentCallback = favoriteFragmentCallback;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the list on every resume, so changes made while the fragment was hidden appear;
        // the products observer in setupViewModel handles the result.
        setupDatas();

        if (fragmentCallback != null) {
            fragmentCallback.onFragmentStart(MainActivity.FAVORITE_FRAGMENT, CategoryBo.FAVORITE_CATEGORY_NAME);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.favorite, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit notifies the host and then breaks out, so the superclass still gets the item.
        // Import returns true and export returns false, and neither one reaches the superclass.
        switch (item.getItemId()) {
            case R.id.action_edit:
                favoriteFragmentCallback.onEditClick();
                break;
            case R.id.action_import:
                onBtnImportClick();
                return true;
            case R.id.action_export:
                onBtnExportClick();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Below Android 10 (Q) group 0 is shown first, then edit and export are hidden when the
        // loaded list is null or empty. If products has no value yet, they keep the group's
        // visibility. TOOLBAR_OK then hides the whole group, overriding both. From Q on, import
        // and export are always hidden and edit is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            menu.setGroupVisible(0, true);
            if (categoryProductViewModel.getProducts().getValue() != null) {
                List<ProductBo> products = categoryProductViewModel.getProducts().getValue().data;
                boolean isVisible = (products != null && !products.isEmpty());
                menu.findItem(R.id.action_edit).setVisible(isVisible);
                menu.findItem(R.id.action_export).setVisible(isVisible);
            }
            if (toolbarMode == MainActivity.TOOLBAR_OK)
                menu.setGroupVisible(0,false);
        } else {
            menu.findItem(R.id.action_import).setVisible(false);
            menu.findItem(R.id.action_export).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    public void setToolbarMode(int toolbarMode) {
        this.toolbarMode = toolbarMode;
        // Invalidating makes onPrepareOptionsMenu run again with the new mode. While detached,
        // only the field changes, and the next menu preparation picks it up.
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    protected void setupDatas() {
        // LiveData.setValue notifies observers even when the value is already true, so this acts
        // as a reload trigger every time it is called.
        categoryProductViewModel.getNewFilter().setValue(true);
    }

    public void setupOthersViewModels() {
        super.setupOthersViewModels();
        setupViewModel();
    }

    @Override
    protected void deleteProduct(long productId) {
        super.deleteProduct(productId);
        // The outcome of removeFavorite arrives through the getRemovedFromFavorites observer
        // registered in setupViewModel, which reloads the list.
        categoryProductViewModel.removeFavorite(productId);
    }

    private void setupViewModel() {
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, so the same
        // instance and its LiveData survive configuration changes.
        databaseViewModel = ViewModelProviders.of(this, databaseVMFactory).get(DatabaseViewModel.class);

        categoryProductViewModel.getProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<List<ProductBo>> productsResponse) {
                // Only SUCCESS and ERROR are handled; any other status leaves the panel and the
                // host unchanged.
                switch (productsResponse.status) {
                    case SUCCESS:
                        // Only an empty, non-null list disables the filter panel and passes true.
                        // A null list passes false.
                        if (productsResponse.data != null && productsResponse.data.isEmpty()) {
                            filtersButtonPanelView.setPanelActive(false, true);
                            favoriteFragmentCallback.onFavoritesEmpty(true);
                        } else
                            favoriteFragmentCallback.onFavoritesEmpty(false);
                        break;
                    case ERROR:
                        showErrorDialog(getString(R.string.product_error));
                        break;
                }
            }
        });

        databaseViewModel.getCleaned().observe(this, new Observer<ChopiResponse<Boolean>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<Boolean> cleanedResponse) {
                switch (cleanedResponse.status) {
                    case SUCCESS:
                        // After the database is cleared, this empties the in-memory favorites in
                        // Utils, resets the filter to date order, reloads the list and returns the
                        // toolbar to edit mode. Other statuses are ignored.
                        Utils.favorites.clear();

                        activeFilter = FiltersButtonPanelView.FILTER_DATE;
                        FavoriteFragment.this.setupDatas();
                        setToolbarMode(MainActivity.TOOLBAR_EDIT);
                        break;
                }
            }
        });

        categoryProductViewModel.getRemovedFromFavorites().observe(this, deleted -> {
            switch (deleted.status) {
                case SUCCESS:
                    // On a true result, the id of Utils.selectedProduct is dropped from the
                    // in-memory favorites. Every SUCCESS or ERROR outcome reloads the list.
                    if (deleted.data) {
                        Utils.removeFavorite(Utils.selectedProduct.getId());
                        setupDatas();
                    } else
                        setupDatas();
                    break;
                case ERROR:
                    setupDatas();
                    break;
            }
        });

        setupImportFavoritesObserver();
        setupExportFavoritesObserver();
    }

    private void setupImportFavoritesObserver() {
        // LOADING opens a progress dialog. SUCCESS with true reloads the list, hides the remove
        // buttons by passing TOOLBAR_OK and closes the dialog. SUCCESS with false or null, and
        // ERROR, close the dialog and show the import error.
        databaseViewModel.getIsFavoriteImported().observe(this, isImported -> {
            if (isImported != null) {
                switch (isImported.status) {
                    case LOADING:
                        showLoadingDialog(getString(R.string.loading_import_database));
                        break;
                    case SUCCESS:
                        if (isImported.data != null && isImported.data) {
                            setupDatas();
                            editButtonPressed(MainActivity.TOOLBAR_OK);
                            dismissProgressDialog();
                        } else {
                            dismissProgressDialog();
                            showErrorDialog(getString(R.string.favorites_imported_error));
                        }
                        break;
                    case ERROR:
                        dismissProgressDialog();
                        showErrorDialog(getString(R.string.favorites_imported_error));
                        break;
                }
            }
        });
    }

    private void setupExportFavoritesObserver() {
        // Follows the same pattern as the import observer, but a successful export only closes the
        // progress dialog and does not reload.
        databaseViewModel.getIsFavoriteExported().observe(this, isExported -> {
            if (isExported != null) {
                switch (isExported.status) {
                    case LOADING:
                        showLoadingDialog(getString(R.string.exporting_favorites_database));
                        break;
                    case SUCCESS:
                        if (isExported.data != null && isExported.data) {
                            dismissProgressDialog();
                        } else {
                            dismissProgressDialog();
                            showErrorDialog(getString(R.string.exported_favorites_error));
                        }
                        break;
                    case ERROR:
                        dismissProgressDialog();
                        showErrorDialog(getString(R.string.exported_favorites_error));
                        break;
                }
            }
        });
    }

    public void clearDatabase() {
        // Asks for confirmation before clearFavorites runs; the result reaches the getCleaned
        // observer. Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.clear_favorites_dialog_text).setTitle(R.string.clear_favorites_dialog_title);
        builder.setPositiveButton(getString(R.string.vaciar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                databaseViewModel.clearFavorites();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showImportDialog() {
        // Shown only when favorites already exist, so the user accepts the import warning before
        // the file picker opens.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.import_favorites_warning).setTitle(R.string.informacion);
        builder.setPositiveButton(getString(R.string.accept), (dialog, id) -> {
            importFavorites();
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void importFavorites() {
        openFileExplorer(fileUri -> {
            // Splits at the last slash, for example "/a/b/fav.db" gives folder "/a/b" and filePath
            // "/fav.db", keeping the leading slash on the file part.
            String folder = fileUri.substring(0, fileUri.lastIndexOf("/"));
            String filePath = fileUri.substring(fileUri.lastIndexOf("/"));

            databaseViewModel.importFavoriteDatabase(folder, filePath);
        });
    }


    @Override
    protected void loadModeProducts() {
        super.loadModeProducts();
    }

    // Mode 6 shows the remove buttons on each product
    public void editButtonPressed(int toolbar_mode) {
        // TOOLBAR_EDIT shows a remove button on each product, and any other mode hides them.
        if (toolbar_mode == MainActivity.TOOLBAR_EDIT)
            productsAdapter.setRemoveVisibility(View.VISIBLE);
        else
            productsAdapter.setRemoveVisibility(View.GONE);
    }

    private void onBtnExportClick() {
        // The chosen folder gets a trailing "/" and a fixed file name made from the lowercased
        // favorites string plus ".db". Each export therefore targets the same name in that folder.
        openFileExplorer(
                folder -> databaseViewModel.exportFavoriteDatabase(folder + "/", getString(R.string.favorites).toLowerCase() + ".db"),
                true
        );
    }

    private void onBtnImportClick() {
        // With a non-empty loaded list, the import goes through the warning dialog. With no value,
        // a null list or an empty one, the file picker opens directly.
        boolean doImport = true;
        if (categoryProductViewModel.getProducts().getValue() != null) {
            List<ProductBo> products = categoryProductViewModel.getProducts().getValue().data;
            if (products != null && !products.isEmpty()) {
                doImport = false;
                showImportDialog();
            }
        }

        if (doImport)
            importFavorites();
    }

    /**
     * Implemented by the host. onEditClick fires from the edit menu item, and onFavoritesEmpty
     * fires after each successful products load, with true only for a non-null empty list.
     */
    public interface FavoriteFragmentCallback {
        void onEditClick();

        void onFavoritesEmpty(boolean isEmpty);
    }
}
