/*
 * Shows the product held in the shared Utils.selectedProduct on a swipe-to-dismiss detail screen,
 * and lets the user mark it as a favorite or call, text or email its seller. onCreate binds the
 * views, builds the view model and attaches three LiveData observers, then asks the view model
 * whether the product is a favorite. The answer to that lookup triggers loadProduct, which fills
 * the views. The favorite button sends a save or remove request, and the matching observer updates
 * the product's flag, the shared Utils favorites and the button background. The call and message
 * buttons open context menus; the chosen item is stored in itemSelected before
 * doActionAfterChecked builds the dial or SMS intent.
 */
package com.ralverel.lachopi.presentation.activity.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.gw.swipeback.SwipeBackLayout;
import com.ralverel.lachopi.GlideApp;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.base.BaseActivity;
import com.ralverel.lachopi.presentation.dialog.PhotoFullPopupWindow;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.view_model.CategoryProductViewModel;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.utils.Utils;

import java.text.DecimalFormat;

import javax.inject.Inject;

import static com.ralverel.lachopi.utils.Utils.selectedProduct;

public class ProductDetailActivity extends BaseActivity {

    public final String TAG = getClass().getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_favorite)
    Button btnFavorite;
    @BindView(R.id.btn_call)
    Button btnCall;
    @BindView(R.id.btn_message)
    Button btnMessage;
    @BindView(R.id.btn_email)
    Button btnEmail;
    @BindView(R.id.main_layout)
    CoordinatorLayout mainLayout;

    /**
     * These two request codes choose which intent doActionAfterChecked builds; permissionRequest
     * starts as CALL_PERMISSION and is overwritten on every call or message menu selection.
     */
    private final int SMS_PERMISSION = 0;
    private final int CALL_PERMISSION = 1;
    private int permissionRequest = CALL_PERMISSION;
    /**
     * Menu item last picked in onContextItemSelected; its title is the phone number put into the
     * tel or sms URI, so it must be set before doActionAfterChecked runs.
     */
    private MenuItem itemSelected;

    @Inject
    protected CategoryProductVmFactory categoryProductVmFactory;
    protected CategoryProductViewModel categoryProductViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // Attaches a swipe-back container to the activity so a swipe gesture can dismiss it; the
        // mask alpha and swipe factor tune how that gesture looks and behaves.
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setMaskAlpha(120);
        swipeBackLayout.setSwipeBackFactor(0.5f);
        swipeBackLayout.attachToActivity(this);

        // Views are bound before the toolbar is used, and the observers are attached before
        // setupData starts the favorite lookup whose result drives loadProduct.
        initButterNife();
        setSupportActionBar(toolbar);
        setupProductViewModel();
        setupData();

        // Register for menu
        registerForContextMenu(btnCall);
        registerForContextMenu(btnMessage);
        registerForContextMenu(btnEmail);
    }

    /**
     * Chooses the request from the product's current flag: a non-favorite is saved as a whole
     * product, a favorite is removed by id. The button only changes later, in the favoriteSaved or
     * removedFromFavorites observer.
     */
    @OnClick(R.id.btn_favorite)
    public void onBtnFavoriteClick() {
        if (!selectedProduct.isFavorite()) {
            categoryProductViewModel.saveToFavorite(selectedProduct);
        } else {
            categoryProductViewModel.removeFavorite(selectedProduct.getId());
        }
    }


    /**
     * Starts the favorite lookup only when a product is selected; with no product, loadProduct is
     * never reached and the views keep their layout contents.
     */
    private void setupData() {
        if (selectedProduct != null) {
            categoryProductViewModel.findFavorite(selectedProduct.getId());
        }
    }

    /**
     * Gets the view model through the injected factory, scoped to this activity, and attaches
     * three observers tied to the activity's lifecycle.
     */
    private void setupProductViewModel() {
        categoryProductViewModel = ViewModelProviders.of(ProductDetailActivity.this, categoryProductVmFactory).get(CategoryProductViewModel.class);

        // Lookup result: SUCCESS and ERROR both call loadProduct, but only SUCCESS copies the
        // returned flag onto the product. A null response or null data skips loading entirely.
        categoryProductViewModel.getExistProductById().observe(ProductDetailActivity.this, new Observer<ChopiResponse<Boolean>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<Boolean> booleanChopiResponse) {
                if (booleanChopiResponse != null){
                    if (booleanChopiResponse.data != null){

                        switch (booleanChopiResponse.status){
                            case SUCCESS:
                                selectedProduct.setFavorite(booleanChopiResponse.data);
                                loadProduct();
                                break;

                            case ERROR:
                                loadProduct();
                                break;

                            default: break;
                        }
                    }
                }
            }
        });

        // Save result: true marks the product, appends it to Utils.favorites and shows the
        // favorite background. False, or an ERROR, stores the returned flag and sets the plain
        // background.
        categoryProductViewModel.getFavoriteSaved().observe(ProductDetailActivity.this, new Observer<ChopiResponse<Boolean>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<Boolean> booleanChopiResponse) {
                if (booleanChopiResponse != null) {
                    if (booleanChopiResponse.data != null) {
                        switch (booleanChopiResponse.status) {
                            case SUCCESS:
                                if (booleanChopiResponse.data) {
                                    selectedProduct.setFavorite(booleanChopiResponse.data);
                                    Utils.favorites.add(selectedProduct);
                                    btnFavorite.setBackgroundResource(R.drawable.favorite_button_bg);
                                }else {
                                    selectedProduct.setFavorite(booleanChopiResponse.data);
                                    btnFavorite.setBackgroundResource(R.drawable.detail_button_bg);
                                }
                                break;
                            case ERROR:
                                selectedProduct.setFavorite(booleanChopiResponse.data);
                                btnFavorite.setBackgroundResource(R.drawable.detail_button_bg);
                                break;
                            default: break;
                        }
                    }
                }
            }
        });

        // The remove result is read inversely: data true means the removal succeeded, so the flag
        // becomes false, the product is dropped from the shared favorites by id and the plain
        // background returns. Data false keeps the product a favorite, and ERROR forces the
        // favorite state back on.
        categoryProductViewModel.getRemovedFromFavorites().observe(ProductDetailActivity.this, new Observer<ChopiResponse<Boolean>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<Boolean> booleanChopiResponse) {
                if (booleanChopiResponse != null){
                    if (booleanChopiResponse.data != null){
                        switch (booleanChopiResponse.status){
                            case SUCCESS:
                                if (booleanChopiResponse.data){
                                    btnFavorite.setBackgroundResource(R.drawable.detail_button_bg);
                                    Utils.removeFavorite(selectedProduct.getId());
                                    selectedProduct.setFavorite(!booleanChopiResponse.data);
                                }else {
                                    selectedProduct.setFavorite(!booleanChopiResponse.data);
                                    btnFavorite.setBackgroundResource(R.drawable.favorite_button_bg);
                                }

                                break;
                            case ERROR:
                                selectedProduct.setFavorite(true);
                                btnFavorite.setBackgroundResource(R.drawable.favorite_button_bg);
                                break;
                            default: break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills each view from selectedProduct. It is called from the lookup observer, so the favorite
     * flag is already known when it runs.
     */
    private void loadProduct() {
        if (selectedProduct != null){
            if (selectedProduct.getImage()!=null) {
                // Glide loads the image at 100 by 100 pixels, center-cropped. Tapping it opens a
                // full-size popup over mainLayout that uses the same image source.
                GlideApp.with(this)
                        .load(selectedProduct.getImage().getImage())
                        .override(100, 100)
                        .centerCrop()
                        .into(ivImage);
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PhotoFullPopupWindow(
                                ProductDetailActivity.this,
                                R.layout.popup_photo_full,
                                mainLayout, selectedProduct.getImage().getImage(),
                                null);
                    }
                });
            }else {
                // Without an image the view is removed from the layout rather than left blank.
                ivImage.setVisibility(View.GONE);
            }

            tvCategory.setText(selectedProduct.getCategoryName());
            tvTitle.setText(selectedProduct.getTitle());
            tvDate.setText(selectedProduct.getDateFormated());
            tvDescription.setText(selectedProduct.getBody());

            // The pattern keeps at most two decimals and drops trailing zeros, and any comma from
            // a locale's decimal separator becomes a dot; for example, 12.50 formats as "12,5" in
            // a comma locale and shows as "$ 12.5".
            DecimalFormat formatter = new DecimalFormat("#.##");
            tvPrice.setText("$ " + formatter.format(selectedProduct.getPrice()).replace(",", "."));

            // There is no else branch, so a non-favorite keeps whatever background the button
            // already has.
            if (selectedProduct.isFavorite()) {
                btnFavorite.setBackgroundResource(R.drawable.favorite_button_bg);
            }

            // getMobiles needs a non-null phone, and the null check short-circuits before it. With
            // a null phone the message button is disabled too.
            if (selectedProduct.getPhone() == null || getMobiles().length == 0){
                btnMessage.setEnabled(false);
                btnMessage.setAlpha(0.5f);
            }
            // The call button is disabled for a null or blank phone string.
            if (selectedProduct.getPhone() == null || selectedProduct.getPhone().trim().isEmpty()){
                btnCall.setEnabled(false);
                btnCall.setAlpha(0.5f);
            }

            if (selectedProduct.getEmail() == null || selectedProduct.getEmail().trim().isEmpty()){
                btnEmail.setEnabled(false);
                btnEmail.setAlpha(0.5f);
            }
        }
    }

    //Support back button
    @OnClick({R.id.btn_back, R.id.tv_back})
    public void onBtnBack() {
        // Both the back arrow and the back label route here.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly with finish instead of running the inherited back handling.
        this.finish();
    }

    /////////////////////////////////////////
    /////Call, Message and Email actions/////
    /////////////////////////////////////////

    @OnClick(R.id.btn_call)
    public void onBtnCallClick() {
        // A plain tap opens the same menu that registerForContextMenu would show on a long press.
        openContextMenu(btnCall);
    }

    @OnClick(R.id.btn_message)
    public void onBtnMessageClick() {
        openContextMenu(btnMessage);
    }

    @OnClick(R.id.btn_email)
    public void onBtnEmailClick() {
        openContextMenu(btnEmail);
    }

    /**
     * Splits the comma-separated phone string and keeps the entries whose space-stripped form
     * contains "+535". Kept entries retain their original spacing, and the loop runs from last to
     * first, so the result is reversed. For example, "+535 111, 7222" yields ["+535 111"], and
     * "+5351,+5352" yields ["+5352", "+5351"]. The caller must make sure getPhone() is non-null.
     */
    private String[] getMobiles(){
        String[] mobilesTMP = selectedProduct.getPhone().split(",");
        String mobiles = "";
        for (int i=mobilesTMP.length-1 ; i>=0; i--){
            String number = mobilesTMP[i];
            try {
                number = number.replaceAll(" ","");
            } catch (NullPointerException e){
                e.printStackTrace();
            }
            if (number.contains("+535"))
                mobiles += mobilesTMP[i]+",";

        }
        // No mobile numbers found
        if (mobiles.isEmpty())
            return new String[0];
        // The trailing comma leaves no empty entry, because split drops trailing empty strings.
        return mobiles.split(",");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        int id = v.getId();
        switch(id){
            case R.id.btn_call:
                // The header uses the seller name when it is non-blank; otherwise it uses the
                // generic call text.
                String callTo = selectedProduct.getName().trim().isEmpty()?getString(R.string.make_call):getString(R.string.call_to)+" "+selectedProduct.getName();
                menu.setHeaderTitle(callTo);
                // Unlike the message menu, this offers every comma-separated entry for calling,
                // untrimmed and unfiltered.
                String[] mobiles = selectedProduct.getPhone().split(",");

                for (String mobile:mobiles){
                    menu.add(0, v.getId(), 0,mobile);
                }
                menu.add(getString(R.string.no_call));
                break;
            case R.id.btn_message:
                String[] sms = getMobiles();
                for(String number: sms){
                    if (!number.trim().equals("")){
                        menu.add(0, v.getId(), 0,number);
                    }
                }
                menu.setHeaderTitle(getString(R.string.send_message));
                menu.add(getString(R.string.no_send));
                break;
            case R.id.btn_email:
                // The email button shows no menu: it launches a mail app right away from inside
                // menu creation. The address goes into a mailto URI with a URL-encoded subject,
                // and the product title goes into EXTRA_TEXT through Html.fromHtml.
                String shareBody = getString(R.string.product_title)+selectedProduct.getTitle();
                Uri data = Uri.parse("mailto:"+selectedProduct.getEmail()
                        +"?subject="+ Uri.encode(getString(R.string.details_mail_subject)));

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/html");

                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareBody));
                intent.setData(data);
                // When no app handles the intent, startActivity throws ActivityNotFoundException,
                // and a toast asks the user to set up an email account.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ProductDetailActivity.this, getString(R.string.you_need_configure_email_account), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void doActionAfterChecked() {
        if(permissionRequest == CALL_PERMISSION){
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + itemSelected.getTitle()));
            startActivity(callIntent);

        }else if(permissionRequest == SMS_PERMISSION){
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.setData(Uri.parse("sms:" + itemSelected.getTitle().toString()));
            startActivity(sendIntent);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        itemSelected = item;
        int id = item.getItemId();
        switch(id){
            case R.id.btn_call:
                permissionRequest = CALL_PERMISSION;
                doActionAfterChecked();
                break;
            case R.id.btn_message:
                permissionRequest = SMS_PERMISSION;
                doActionAfterChecked();
                break;
        }
        return true;
    }

    @Override
    public void initInject() {
        getActivityComponent().inject(this);
    }
}
