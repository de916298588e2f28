/*
 * Shows a searchable, sortable product list with a banner. The query state (category, province,
 * filter text, order, paging start) lives in LiveData on a CategoryProductViewModel. onCreateView
 * creates the view models and observers, wires the filter panel and the Enter-key search, then
 * seeds the query from MainActivity's own view model and cached lists. Any filter change resets
 * start to 0 and sets newFilter to true, whose observer calls loadProductsByCategory. Results
 * reach onProductLoaded, which clears or appends adapter rows, advances start and sets newFilter
 * back to false. The host activity must be a MainActivity, because state is copied from it by
 * cast.
 */
package com.ralverel.lachopi.presentation.fragment.product;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.custom.FiltersButtonPanelView;
import com.ralverel.lachopi.presentation.dialog.FilterDialog;
import com.ralverel.lachopi.presentation.fragment.base_banner_fragment.BaseBannerFragment;
import com.ralverel.lachopi.presentation.fragment.favorite.FavoriteFragment;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Status;
import com.ralverel.lachopi.presentation.view_model.CategoryProductViewModel;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageViewModel;
import com.ralverel.lachopi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Extends the banner fragment. Views, the adapter, etFind, fragmentCallback and activeFilter come
 * from the base classes.
 */
public class ProductFragment extends BaseBannerFragment {

    public static final String TAG = "ProductFragment";

    /**
     * Receives onProductNoCategoryFilter when a search or load has neither category nor filter
     * text. It is used without a null check, so it must be set through setProductFragmentCallback
     * before either happens.
     */
    ProductFragmentCallback productFragmentCallback;

    @Inject
    protected CategoryProductVmFactory categoryProductVmFactory;

    @Inject
    protected CoverPageVMFactory coverPageVMFactory;

    @BindView(R.id.filter_panel)
    protected FiltersButtonPanelView filtersButtonPanelView;
    /**
     * Kept so onProductLoaded can dismiss the extras dialog once results arrive.
     */
    FilterDialog filterDialog;

    public static final int BANNER_PRODUCT_COUNT = 5;
    /**
     * Set by onInitFragment so the first load after creation is handled like a new filter: the
     * panel is updated and the adapter cleared, even while newFilter is false. onProductLoaded
     * resets it.
     */
    boolean fromCatCllick = false;

    protected CategoryProductViewModel categoryProductViewModel;
    protected CoverPageViewModel coverPageViewModel;


    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setProductFragmentCallback(ProductFragmentCallback productFragmentCallback) {
        this.productFragmentCallback = productFragmentCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Banner views are looked up by id into inherited fields before any setupBanner call can
        // use them.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        bannerContainer = view.findViewById(R.id.container_banner);
        mDemoSlider = view.findViewById(R.id.slider);
        pageIndicator = view.findViewById(R.id.custom_indicator);

        etFind.clearFocus();

        // setupViewModels must run before onInitFragment, which writes the seeded values into the
        // view model watched by the observers registered there.
        setupViewModels(view);

        setupOthersViewModels();

        setupFilters();

        setupTextFilter();

        initFragment();


        return view;
    }

    public void initFragment() {
        onInitFragment();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Reports which screen is showing to the host. With no selected category it sends the
     * cover-page id and name; otherwise it sends the product id and the category's name.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (fragmentCallback != null) {

            if (categoryProductViewModel.getCategorySelected().getValue() == null) {
                this.fragmentCallback.onFragmentStart(MainActivity.COVER_PAGE_FRAGMENT, CategoryBo.COVER_PAGE_CATEGORY_NAME);
            } else {
                this.fragmentCallback.onFragmentStart(MainActivity.PRODUCT_FRAGMENT, categoryProductViewModel.getCategorySelected().getValue().getName());
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Enter key-down with an empty box and no category goes to productFragmentCallback instead of
     * searching. Otherwise, if the text differs from the stored filter text, the text is stored
     * and newFilter is raised, reloading from start 0. Nothing happens if the text is unchanged or
     * the stored text is null. Returning false lets the EditText still handle the key.
     */
    private void setupTextFilter() {

        etFind.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if (etFind.getText().toString().isEmpty() && (categoryProductViewModel.getCategorySelected().getValue() == null)) {
                        productFragmentCallback.onProductNoCategoryFilter();
                    } else {

                        if (categoryProductViewModel.getFilterText().getValue() != null) {
                            if (!categoryProductViewModel.getFilterText().getValue().equals(etFind.getText().toString())) {

                                categoryProductViewModel.getFilterText().setValue(etFind.getText().toString());
                                categoryProductViewModel.getNewFilter().setValue(true);

                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Copies the category and filter text from MainActivity's view model and resets paging to 0,
     * so the first load starts at the top.
     */
    private void onInitFragment() {

        fromCatCllick = true;
        categoryProductViewModel.getCategorySelected().setValue(((MainActivity) getActivity()).categoryProductViewModel.getCategorySelected().getValue());
        categoryProductViewModel.getFilterText().setValue(((MainActivity) getActivity()).categoryProductViewModel.getFilterText().getValue());
        categoryProductViewModel.getStart().setValue(0);

        // For anything but a FavoriteFragment, copies the current province and its id, which must
        // be non-null here. It also replays the banner and product lists held in Utils as SUCCESS
        // responses, so the observers fill the screen without a request.
        if (!(this instanceof FavoriteFragment)) {

            categoryProductViewModel.getProvinceSelected().setValue(((MainActivity) getActivity()).coverPageViewModel.getCurrentProvince().getValue());
            categoryProductViewModel.getProvince().setValue(
                    ((MainActivity) getActivity()).coverPageViewModel.getCurrentProvince().getValue().getId());


            categoryProductViewModel.getBannerProducts().setValue(new ChopiResponse<List<ProductBo>>(Status.SUCCESS, Utils.productBanner, null));
            categoryProductViewModel.getProducts().setValue(new ChopiResponse<List<ProductBo>>(Status.SUCCESS, Utils.products, null));
        }

        // Takes the product count from the activity only when it already holds one.
        if (((MainActivity) getActivity()).categoryProductViewModel.getProductCount().getValue() != null) {
            productsAdapter.setProductCount(((MainActivity) getActivity()).categoryProductViewModel.getProductCount().getValue().data);
        }

        // Puts the seeded filter text back into the search box so it matches the query.
        etFind.setText(categoryProductViewModel.getFilterText().getValue());
    }

    private void setupFilters() {

        // All filter actions share one Handler and one Runnable. Each action posts the task 500 ms
        // later to raise newFilter, which triggers the reload.
        final Handler handler = new Handler();

        // Define the code block to be executed
        final Runnable task = new Runnable() {
            @Override
            public void run() {

                categoryProductViewModel.getNewFilter().setValue(true);

            }
        };

        filtersButtonPanelView.setPanelFilterCallback(new FiltersButtonPanelView.PanelFilterCallback() {
            @Override
            public void onFilterClick(final int filterType, final int order) {
                // Starts the handler after 0.5 second (=500 miliseconds)

                activeFilter = filterType;

                // Price and date set orderBy to "precio" or "date". FILTER_ORDER_DOWN maps to "
                // ASC " and any other order to " DESC ", spaces included. onProductLoaded compares
                // against exactly these strings.
                if (filterType == FiltersButtonPanelView.FILTER_PRICE || filterType == FiltersButtonPanelView.FILTER_DATE) {

                    if (filterType == FiltersButtonPanelView.FILTER_DATE) {
                        categoryProductViewModel.getOrderBy().setValue("date");
                    }

                    if (filterType == FiltersButtonPanelView.FILTER_PRICE) {
                        categoryProductViewModel.getOrderBy().setValue("precio");
                    }

                    if (order == FiltersButtonPanelView.FILTER_ORDER_DOWN) {
                        categoryProductViewModel.getOrder().setValue(" ASC ");
                    } else {
                        categoryProductViewModel.getOrder().setValue(" DESC ");
                    }

                    handler.postDelayed(task, 500);

                } else if (filterType == FiltersButtonPanelView.FILTER_EXTRAS) {

                    // Extras open a FilterDialog preloaded with the current image, min and max
                    // values.
                    filterDialog = FilterDialog.newInstance(categoryProductViewModel.getImage().getValue(), categoryProductViewModel.getMin().getValue(), categoryProductViewModel.getMax().getValue());
                    filterDialog.setFilterDialogCallback(new FilterDialog.FilterDialogCallback() {
                        @Override
                        public void onBtnReadyClick(boolean onlyImage, int min, int max, boolean applyMode) {

                            // When applyMode is false the stored values stay as they are, but a
                            // reload is still scheduled. The button shows active if only-image is
                            // on or either bound is non-zero. For example, min 0, max 0 and
                            // only-image off show it inactive.
                            if (applyMode) {
                                categoryProductViewModel.getImage().setValue(onlyImage);
                                categoryProductViewModel.getMin().setValue(min);
                                categoryProductViewModel.getMax().setValue(max);
                            }
                            handler.postDelayed(task, 500);

                            filtersButtonPanelView.setEnabledAfterClick(true);
                            filtersButtonPanelView.setButtonState(filterType, (onlyImage || min != 0 || max != 0));
                        }

                        @Override
                        public void onError(String error) {
                            filtersButtonPanelView.setEnabledAfterClick(true);
                            showErrorDialog(error);
                        }

                        @Override
                        public void onBtnCloseClick() {
                            filtersButtonPanelView.setEnabledAfterClick(true);
                        }
                    });
                    // Shown through the activity's framework FragmentManager, tagged with this
                    // fragment's TAG.
                    filterDialog.show(getActivity().getFragmentManager(), ProductFragment.TAG);
                }
            }
        });
    }

    protected void setupDatas() {
    }

    /**
     * Hook called from onCreateView after the view models exist; it does nothing here.
     */
    public void setupOthersViewModels() {


    }

    /**
     * Creates both view models only once per fragment instance, scoped to this fragment and built
     * with the injected factories. Observers are registered only then, so recreating the view adds
     * no duplicates. The factories must already be injected.
     */
    private void setupViewModels(View view) {

        if (categoryProductViewModel == null) {
            categoryProductViewModel = ViewModelProviders.of(this, categoryProductVmFactory)
                    .get(CategoryProductViewModel.class);

            coverPageViewModel = ViewModelProviders.of(this, coverPageVMFactory)
                    .get(CoverPageViewModel.class);

            setupCategoryProductViewModel(view);
        }
    }

    private void setupCategoryProductViewModel(View view) {

        // A true value resets start to 0 and loads. False, which onProductLoaded writes after each
        // load, does nothing.
        categoryProductViewModel.getNewFilter().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isNewFilter) {
                if (isNewFilter) {

                    categoryProductViewModel.getStart().setValue(0);

                    categoryProductViewModel.loadProductsByCategory();
                }
            }
        });


        // ERROR shows a dialog, and a non-empty SUCCESS list becomes the banner. Other statuses
        // and empty lists are ignored.
        categoryProductViewModel.getBannerProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<List<ProductBo>> response) {
                switch (response.status) {
                    case ERROR: {
                        showErrorDialog(getString(R.string.error));
                        break;

                    }
                    case SUCCESS: {
                        if (response.data != null && !response.data.isEmpty()) {
                            setupBanner(response.data);
                        }
                    }
                }
            }
        });

        // SUCCESS goes to onProductLoaded. ERROR still tells the host that loading ended, then
        // prints the error and shows a dialog.
        categoryProductViewModel.getProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<List<ProductBo>> response) {
                switch (response.status) {

                    case SUCCESS: {
                        onProductLoaded(response);
                    }

                    break;
                    case ERROR: {

                        fragmentCallback.onDatasLoaded();
                        response.error.printStackTrace();
                        showErrorDialog(getString(R.string.error));
                        break;
                    }
                }
            }
        });

        // A successful count is passed to the adapter; errors are only printed.
        categoryProductViewModel.getProductCount().observe(this, new Observer<ChopiResponse<Integer>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<Integer> response) {

                if (response.status == Status.SUCCESS) {
                    productsAdapter.setProductCount(response.data.intValue());
                } else if (response.status == Status.ERROR) {
                    response.error.printStackTrace();
                }
            }
        });
    }

    /**
     * For a new filter, or the first load after onInitFragment, the panel state is set from the
     * result size and the adapter is emptied before rows are added. In every other case results
     * are appended as the next page.
     */
    protected void onProductLoaded(ChopiResponse<List<ProductBo>> response) {

        if (categoryProductViewModel.getNewFilter().getValue() || fromCatCllick) {

            if (categoryProductViewModel.getCategorySelected().getValue() == null && categoryProductViewModel.getFilterText().getValue().equals("")) {
                productFragmentCallback.onProductNoCategoryFilter();
            }

            // A null list counts as zero products.
            int count = (response.data != null) ? response.data.size() : 0;

            onShowProducts(count);

            productsAdapter.removeAllProducts();

        }

        // Dismisses the dialog only if it is attached to this fragment's current activity.
        if (filterDialog != null && filterDialog.getActivity() == getActivity()) {
            filterDialog.dismiss();
        }

        filtersButtonPanelView.setButtonLoading(false);
        // After an empty result the panel stays enabled only when extras were the last filter
        // used.
        filtersButtonPanelView.setEnabledAfterClick(activeFilter == FiltersButtonPanelView.FILTER_EXTRAS || (response.data != null && !response.data.isEmpty()));

        if (response.data != null && !response.data.isEmpty()) {

            // Paging advances start by end. For example, start 0 and end 20 become 20 for the next
            // loadModeProducts request.
            categoryProductViewModel.getStart().setValue(categoryProductViewModel.getStart().getValue() + categoryProductViewModel.getEnd().getValue());

            List<ProductBo> products = new ArrayList<>(response.data);
            if (categoryProductViewModel.getOrderBy().getValue().equals("precio")) {
                // Price ordering shows a header row describing the sort direction
                ProductBo productBo = new ProductBo();
                productBo.setHeader(true);
                if (categoryProductViewModel.getOrder().getValue().equals(" ASC ")) {
                    productBo.setDateFormated(getString(R.string.asc_order));
                } else {
                    productBo.setDateFormated(getString(R.string.desc_order));
                }

                // The header row is inserted at index 0 of a copy, so a shared list such as
                // Utils.products is left as it was.
                products.add(0, productBo);
            }

            productsAdapter.addProducts(products);
        }
        // Finishes by telling the host that loading ended and lowering newFilter, which its
        // observer ignores. Clearing fromCatCllick then makes later pages append.
        fragmentCallback.onDatasLoaded();
        categoryProductViewModel.getNewFilter().setValue(false);

        fromCatCllick = false;
    }

    @Override
    protected void initInject() {
        getFragementComponent().inject(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Loads the next page from the current start without resetting it, so onProductLoaded appends
     * the results.
     */
    @Override
    protected void loadModeProducts() {
        categoryProductViewModel.loadProductsByCategory();
    }

    /**
     * With products the panel is fully active. With none it is inactive, and its second flag is
     * false only when extras were the last filter.
     */
    public void onShowProducts(int productCount) {

        if (productCount > 0) {
            filtersButtonPanelView.setPanelActive(true, true);
        } else {
            filtersButtonPanelView.setPanelActive(false, (activeFilter != FiltersButtonPanelView.FILTER_EXTRAS));
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    /**
     * Implemented by the host to handle a search with neither text nor category.
     */
    public interface ProductFragmentCallback {

        void onProductNoCategoryFilter();
    }
}
