/*
 * Shows the cover page: a banner slider and a paged product list, both fed by CoverPageViewModel
 * LiveData. onCreateView finds the banner views, registers the observers once and asks for the
 * product count. The count observer passes the total to the adapter and calls setupDatas, which
 * seeds the province, resets paging and replays the cached banner and first products. The products
 * observer fills the adapter and advances start, and each load-more from the adapter calls
 * loadProducts. Search text entered with Enter and province changes go to the host through
 * CoverFragmentCallback.
 */
package com.ralverel.lachopi.presentation.fragment.cover_page;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.fragment.base_banner_fragment.BaseBannerFragment;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.presentation.model.Status;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageViewModel;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseViewModel;
import com.ralverel.lachopi.utils.Utils;

import java.util.List;

import javax.inject.Inject;

public class CoverPageFragment extends BaseBannerFragment{

    @Inject
    CoverPageVMFactory coverPageVMFactory;

    @Inject
    DatabaseVMFactory databaseVMFactory;
    CoverPageViewModel coverPageViewModel;
    DatabaseViewModel databaseViewModel;
    CoverFragmentCallback coverFragmentCallback;
    boolean fromSplash;

    /**
     * The flag goes in the arguments bundle so it is still there when the system recreates the
     * fragment; onCreate reads it back.
     */
    public static CoverPageFragment newInstance(boolean fromSplash) {
        CoverPageFragment fragment = new CoverPageFragment();
        Bundle args = new Bundle();
        args.putBoolean(MainActivity.EXTRA_FROM_SPLASH, fromSplash);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Falls back to false when the key is absent; with no arguments at all, the field
            // keeps its default of false.
            fromSplash = getArguments().getBoolean(MainActivity.EXTRA_FROM_SPLASH, false);
        }
        super.onCreate(savedInstanceState);
    }

    public void setCoverFragmentCallback(CoverFragmentCallback coverFragmentCallback) {
        this.coverFragmentCallback = coverFragmentCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cover_page;
    }

    @Override
    protected void initInject() {
        getFragementComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Each new view starts with an empty, unfocused search field.
        etFind.clearFocus();
        etFind.getText().clear();

        // The banner views are found before the view models are set up, because their observers
        // may call setupBanner, which does nothing while mDemoSlider is null.
        bannerContainer = view.findViewById(R.id.container_banner);
        mDemoSlider = view.findViewById(R.id.slider);
        pageIndicator = view.findViewById(R.id.custom_indicator);

        setupViewModels(view);
        // Starts the chain: the count result reaches the getProductCount observer, which then
        // seeds the list through setupDatas.
        coverPageViewModel.loadProductCount();

        etFind.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes this act once per Enter press, and returning false
                // lets the key go on to default handling. coverFragmentCallback must be set before
                // this point, as it is not null-checked here.
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
                    coverFragmentCallback.onFilterText(etFind.getText().toString());
                }
                return false;
            }
        });
        return view;
    }

    private void setupViewModels(View view) {
        // Creates the view model and its observers only once per fragment instance. The observers
        // are bound to the fragment's lifecycle, not the view's, so repeating this for each new
        // view would register them again.
        if(coverPageViewModel == null){
            coverPageViewModel = ViewModelProviders.of(this, coverPageVMFactory).get(CoverPageViewModel.class);
            setupCoverPageViewModel(view);
        }
    }

    private void setupCoverPageViewModel(View view) {
        coverPageViewModel.getProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>(){
            @Override
            public void onChanged(ChopiResponse<List<ProductBo>> dataResponse) {
                // Other statuses are ignored.
                switch (dataResponse.status){
                    case SUCCESS:
                        // An empty page leaves both the adapter and start unchanged.
                        if (!dataResponse.data.isEmpty()) {
                            // A new filter replaces the list and sets start to end, while later
                            // pages add end to start. With end at 15, start goes to 15, then 30,
                            // then 45. getNewFilter must hold a non-null value, because it is
                            // unboxed here.
                            if(coverPageViewModel.getNewFilter().getValue()){
                                productsAdapter.removeAllProducts();
                                coverPageViewModel.getStart().setValue(coverPageViewModel.getEnd().getValue());
                                coverPageViewModel.getNewFilter().setValue(false);
                            }else{
                                coverPageViewModel.getStart().setValue(coverPageViewModel.getStart().getValue() + coverPageViewModel.getEnd().getValue());
                            }
                            productsAdapter.addProducts(dataResponse.data);
                        }
                        break;
                    case ERROR:
                        showErrorDialog(getString(R.string.cover_fragment_error));
                        break;
                }
            }
        });

        coverPageViewModel.getBannerProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>(){
            @Override
            public void onChanged(ChopiResponse<List<ProductBo>> dataResponse) {
                switch (dataResponse.status){
                    case SUCCESS:
                        // Only a non-empty successful result rebuilds the banner; errors and empty
                        // lists keep the current slides.
                        if(dataResponse.data != null && !dataResponse.data.isEmpty()){
                            setupBanner(dataResponse.data);
                        }
                        break;
                }
            }
        });

        coverPageViewModel.getProductCount().observe(this, new Observer<ChopiResponse<Integer>>() {
            @Override
            public void onChanged(ChopiResponse<Integer> integerResponse) {
                if(integerResponse.status == Status.SUCCESS){
                    // The total count reaches the adapter before any products are seeded.
                    productsAdapter.setProductCount(integerResponse.data);
                    setupDatas();
                }
            }
        });

        coverPageViewModel.getCurrentProvince().observe(this, province -> {
            if(coverFragmentCallback != null){
                coverFragmentCallback.onCurrentProvinceChanged(province);
            }
        });
    }

    private void setupDatas() {
        // Copies the province from the host's own view model, so the host must be a MainActivity
        // for this cast to work.
        coverPageViewModel.getCurrentProvince().setValue(
                ((MainActivity)getActivity()).coverPageViewModel.getCurrentProvince().getValue());
        // Resets paging, then replays the cached banner and first products from Utils through the
        // same LiveData, so the observers above handle them like fresh results.
        coverPageViewModel.getStart().setValue(0);
        if(Utils.coverPageBanner != null){
            coverPageViewModel.getBannerProducts().setValue(new ChopiResponse<List<ProductBo>>(Status.SUCCESS,
                    Utils.coverPageBanner, null));
        }
        if(Utils.coverFirstProducts != null){
            // Set before the products value, so the products observer clears the adapter instead
            // of appending.
            coverPageViewModel.getNewFilter().setValue(true);
            coverPageViewModel.getProducts().setValue(new ChopiResponse<List<ProductBo>>(Status.SUCCESS,
                    Utils.coverFirstProducts, null));
        }
    }

    @Override
    protected void loadModeProducts() {
        // Reached through the adapter's load-more callback.
        coverPageViewModel.loadProducts();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the host which screen is showing, using the cover-page constants.
        if(fragmentCallback != null){
            fragmentCallback.onFragmentStart(MainActivity.COVER_PAGE_FRAGMENT, CategoryBo.COVER_PAGE_CATEGORY_NAME);
        }
    }

    /**
     * Implemented by the host to receive search text on Enter and province changes.
     */
    public interface CoverFragmentCallback{
        public void onFilterText(String query);
        public void onCurrentProvinceChanged(Province province);
    }
}
