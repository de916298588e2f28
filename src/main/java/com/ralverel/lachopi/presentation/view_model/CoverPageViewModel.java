/*
 * Holds the cover page screen's state as LiveData that a view observes: banner and product lists,
 * a product count, per-province counts, and the paging and filter values. Banner and product lists
 * arrive asynchronously through two inner observers, which wrap each result or error in a
 * ChopiResponse with a status. Counts and province data are read synchronously by taking the
 * current value of the LiveData the repositories return. initProvinces must run before the two
 * province count methods, because they read the list it stores; loadProducts reads start and end,
 * which the constructor fills through init.
 */
package com.ralverel.lachopi.presentation.view_model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;
import com.ralverel.lachopi.domain.use_case.UseCaseObserver;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.presentation.fragment.cover_page.CoverPageFragment;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.presentation.model.Status;

import java.util.List;

import javax.inject.Inject;

public class CoverPageViewModel extends ViewModel {


    private final MutableLiveData<ChopiResponse<List<ProductBo>>> bannerProducts = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<List<ProductBo>>> products = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Integer>> productCount = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<List<Province>>> provinces = new MutableLiveData<>();
    /**
     * Holds the province list passed to initProvinces and is the input for both province count
     * queries, so it stays null until that call.
     */
    private final MutableLiveData<List<Province>> provFromRec = new MutableLiveData<>();
    /**
     * Has no default value and stays null until a caller sets it through getCategoryId;
     * getProductCountByCategoryId passes it to the repository as it is.
     */
    private final MutableLiveData<Long> categoryId = new MutableLiveData<>();
    private final MutableLiveData<String> catSelected = new MutableLiveData<>();
    private final MutableLiveData<Province> currentProvince = new MutableLiveData<>();
    /**
     * These three fields are package-private, so classes in this package can write them directly
     * as well as through their getters.
     */
    final MutableLiveData<Integer> start = new MutableLiveData<>();
    final MutableLiveData<Integer> end = new MutableLiveData<>();
    final MutableLiveData<Boolean> newFilter = new MutableLiveData<>();

    IProductRepository productRepository;
    IProvinceRepository provinceRepository;
    FetchProductsUseCase fetchProductsUseCase;
    FetchBannerUseCase fetchBannerUseCase;

    @Inject
    public CoverPageViewModel(IProductRepository productRepository, IProvinceRepository provinceRepository, FetchProductsUseCase fetchProductsUseCase, FetchBannerUseCase fetchBannerUseCase) {
        this.productRepository = productRepository;
        this.provinceRepository = provinceRepository;
        this.fetchProductsUseCase = fetchProductsUseCase;
        this.fetchBannerUseCase = fetchBannerUseCase;
        init();
        // init has already set start to this same offset, so this assignment leaves the value
        // unchanged.
        start.setValue(CoverPageFragment.COVER_PAGE_PRODUCTS_OFFSET);
    }

    /**
     * Resets paging to the cover page offset and count, clears the new-filter flag and selects the
     * cover page category name. It can be called again later to restore these defaults.
     */
    public void init(){
        start.setValue(CoverPageFragment.COVER_PAGE_PRODUCTS_OFFSET);
        end.setValue(CoverPageFragment.COVER_PAGE_PRODUCTS_COUNT);
        newFilter.setValue(false);
        catSelected.setValue(CategoryBo.COVER_PAGE_CATEGORY_NAME);
    }

    public void initProvinces(List<Province> provinces){
        long currentProvinceId = provinceRepository.getSelectedProvince();
        provFromRec.setValue(provinces);
        // The first province whose id equals the stored selection becomes currentProvince. If none
        // matches, or the list is empty, currentProvince keeps its previous value.
        for (Province p: provinces)
            if(p.getId() == currentProvinceId){
                currentProvince.setValue(p);
                break;
            }
    }

    public void loadBannerProducts() {
        // The banner fetch takes a single parameter, which is always 0 here.
        fetchBannerUseCase.setParams(0);
        fetchBannerUseCase.execute(new FetchBannerObserver());
    }

    public void loadProductCount(){
        // Copies the current value of the repository's LiveData once; later changes to that
        // LiveData are not forwarded to productCount.
        productCount.setValue(productRepository.getCoverPageCount().getValue());
    }

    public void loadProducts(){
        // Requests cover products for the window held in start and end. The remaining arguments
        // are passed as null, false or zero.
        fetchProductsUseCase.setParams(FetchProductsUseCase.COVER,
                null,start.getValue(), end.getValue(),
                null, null, null, false,
                0,0,0L);
        fetchProductsUseCase.execute(new FetchProductObserver());
    }

    public void getProductCountByProvinces(){
        // The counts are computed from the list that initProvinces saved, and the result is copied
        // once into provinces, as with the product count.
        provinces.setValue(provinceRepository.getProductCountByProvinces(provFromRec.getValue()).getValue());
    }

    public void getProductCountByCategoryId(){
        // Works like the per-province count but also passes the current categoryId. It writes to
        // the same provinces LiveData, so whichever of the two methods ran last decides what
        // observers see.
        provinces.setValue(provinceRepository.getProductCountByCategoryId(provFromRec.getValue(), categoryId.getValue()).getValue());
    }

    public MutableLiveData<ChopiResponse<List<Province>>> getProvinces() {
        return provinces;
    }

    public MutableLiveData<List<Province>> getProvFromRec() {
        return provFromRec;
    }

    public MutableLiveData<Province> getCurrentProvince() {
        return currentProvince;
    }

    public MutableLiveData<ChopiResponse<List<ProductBo>>> getBannerProducts() {
        return bannerProducts;
    }

    public MutableLiveData<ChopiResponse<List<ProductBo>>> getProducts() {
        return products;
    }

    public MutableLiveData<Long> getCategoryId() {
        return categoryId;
    }

    public MutableLiveData<Integer> getStart() {
        return start;
    }

    public MutableLiveData<Integer> getEnd() {
        return end;
    }

    public MutableLiveData<Boolean> getNewFilter() {
        return newFilter;
    }

    public MutableLiveData<String> getCatSelected() {
        return catSelected;
    }

    public MutableLiveData<ChopiResponse<Integer>> getProductCount() {
        return productCount;
    }

    // inner class
    public final class FetchBannerObserver extends UseCaseObserver<List<ProductBo>> {

        /**
         * Publishes the banner list with SUCCESS status and no error. LiveData.setValue requires
         * the main thread, so the use case has to deliver onNext there.
         */
        @Override
        public void onNext(List<ProductBo> bannerList) {
            super.onNext(bannerList);
            bannerProducts.setValue(new ChopiResponse<>(Status.SUCCESS, bannerList, null));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            bannerProducts.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
    }

    /**
     * Follows the same pattern as FetchBannerObserver but writes to products, so a failed page
     * load overwrites the previous product list state with ERROR.
     */
    public final class FetchProductObserver extends UseCaseObserver<List<ProductBo>> {

        @Override
        public void onNext(List<ProductBo> productList) {
            super.onNext(productList);
            products.setValue(new ChopiResponse<>(Status.SUCCESS, productList, null));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            products.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
    }
}
