/*
 * Holds the state behind the category and product screens as LiveData and turns it into use-case
 * requests. Screens write filter, paging, category and province values through the getters, then
 * call loadCategories, loadBannersByCategory or loadProductsByCategory. Each load copies the
 * current LiveData values into a use case with setParams, then executes it with a new inner
 * observer. Those observers post a ChopiResponse into the matching result LiveData, carrying
 * SUCCESS with the data or ERROR with the throwable, and the screens observe that LiveData.
 * Favorite lookup, removal and saving call the product repository directly rather than a use case.
 */
package com.ralverel.lachopi.presentation.view_model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.use_case.UseCaseObserver;
import com.ralverel.lachopi.domain.use_case.categories.FetchCategoriesUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.domain.use_case.product.ProductsCountUseCase;
import com.ralverel.lachopi.presentation.fragment.base_product.BaseProductFragment;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.presentation.model.Status;

import java.util.List;

import javax.inject.Inject;

public class CategoryProductViewModel extends ViewModel {
    /**
     * Result holders. Each is written by one observer or favorite method below, with a
     * ChopiResponse whose status says whether the data or the error is set.
     */
    private final MutableLiveData<ChopiResponse<List<CategoryBo>>> categories = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<List<ProductBo>>> bannerProducts = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<List<ProductBo>>> products = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Boolean>> existProductById = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Boolean>> removedFromFavorites = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Boolean>> favoriteSaved = new MutableLiveData<>();
    /**
     * categorySelected decides which product query loadProductsByCategory runs, and null means the
     * cover page. provinceSelected holds the whole Province object, and loadCategories reads it.
     */
    private final MutableLiveData<CategoryBo> categorySelected = new MutableLiveData<>();
    private final MutableLiveData<Province> provinceSelected = new MutableLiveData<>();
    private final MutableLiveData<Integer> favoriteToolbarEditButton = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Integer>> productCount = new MutableLiveData<>();
    /**
     * Filter and paging inputs, package-visible and also exposed through getters, with defaults
     * from init. start and end go only to the page fetch and never to the count, so the count
     * covers the whole filtered set while the fetch returns one window of it.
     */
    final MutableLiveData<Integer> start = new MutableLiveData<>();
    final MutableLiveData<Integer> end = new MutableLiveData<>();
    final MutableLiveData<Integer> min = new MutableLiveData<>();
    final MutableLiveData<Integer> max = new MutableLiveData<>();
    final MutableLiveData<Boolean> newFilter = new MutableLiveData<>();
    final MutableLiveData<Boolean> image = new MutableLiveData<>();
    final MutableLiveData<String> orderBy = new MutableLiveData<>();
    final MutableLiveData<String> order = new MutableLiveData<>();
    /**
     * Only the province id that product loads read. It stays 0 until a province is saved, and it
     * is kept apart from provinceSelected.
     */
    final MutableLiveData<Long> province = new MutableLiveData<>();
    final MutableLiveData<Boolean> filterApplied = new MutableLiveData<>();
    /**
     * init gives filterText no default, so it stays null until a screen sets it and is passed on
     * to the use cases as null.
     */
    final MutableLiveData<String> filterText = new MutableLiveData<>();
    ICategoryRepository categoryRepository;
    IProductRepository productRepository;
    FetchProductsUseCase fetchProductsUseCase;
    FetchBannerUseCase fetchBannerUseCase;
    FetchCategoriesUseCase fetchCategoriesUseCase;
    ProductsCountUseCase productsCountUseCase;
    IDatabaseRepository databaseRepository;

    @Inject
    public CategoryProductViewModel(ICategoryRepository categoryRepository,
                                    IProductRepository productRepository,
                                    FetchProductsUseCase fetchProductsUseCase,
                                    FetchBannerUseCase fetchBannerUseCase,
                                    FetchCategoriesUseCase fetchCategoriesUseCase,
                                    ProductsCountUseCase productsCountUseCase,
                                    IDatabaseRepository databaseRepository) {
        this.categoryRepository = categoryRepository;
        this.productRepository = productRepository;
        this.fetchProductsUseCase = fetchProductsUseCase;
        this.fetchBannerUseCase = fetchBannerUseCase;
        this.fetchCategoriesUseCase = fetchCategoriesUseCase;
        this.productsCountUseCase = productsCountUseCase;
        this.databaseRepository = databaseRepository;
        // init runs inside the constructor, so every instance starts with the defaults. It uses
        // LiveData.setValue, which throws off the main thread, so the view model has to be
        // constructed on the main thread.
        init();
    }

    /**
     * Sets the first page sorted by "date" with the " DESC " order string, province 0, min and max
     * 0, and image and both filter flags false. Calling it again restores these values but leaves
     * filterText, categorySelected and provinceSelected as they are.
     */
    public void init() {
        province.setValue(0L);
        filterApplied.setValue(false);
        newFilter.setValue(false);
        order.setValue(" DESC ");
        orderBy.setValue("date");
        start.setValue(BaseProductFragment.ORDINARY_PRODUCTS_OFFSET);
        end.setValue(BaseProductFragment.ORDINARY_PRODUCTS_COUNT);
        min.setValue(0);
        max.setValue(0);
        image.setValue(false);
    }

    /**
     * selectedProvince must not be null. Its id goes to province, which the product loads read. The whole
     * object goes to provinceSelected, which loadCategories reads. Both are set before the choice
     * is persisted.
     */
    public void saveProvince(Province selectedProvince) {
        getProvince().setValue(selectedProvince.getId());
        getProvinceSelected().setValue(selectedProvince);
        this.databaseRepository.setSelectedProvince(selectedProvince.getId());
    }

    public void loadCategories() {
        // Falls back to 0L when no province object has been chosen. This reads provinceSelected,
        // not the province id field, so only a change to provinceSelected, as saveProvince makes,
        // alters the category request.
        this.fetchCategoriesUseCase.setParams(this.provinceSelected.getValue() != null
                ? this.provinceSelected.getValue().getId()
                : 0L);
        this.fetchCategoriesUseCase.execute(new FetchCategoryObserver());
    }

    /**
     * categoryId passes straight to the banner use case, and its results or errors land in
     * bannerProducts.
     */
    public void loadBannersByCategory(int categoryId) {
        this.fetchBannerUseCase.setParams(categoryId);
        this.fetchBannerUseCase.execute(new FetchBannerObserver());
    }

    /**
     * Each of the three paths runs a total count and then a page fetch. They report through
     * separate observers into productCount and products, and nothing here orders their arrival, so
     * observers of one should not assume the other has already updated.
     */
    public void loadProductsByCategory() {
        /*
         * The NULL value for categorySelected means function was called from Cover Page
         * */
        if (categorySelected.getValue() == null) {
            filterProductsFromCoverPage();
        } else if (categorySelected.getValue().getName().equals(CategoryBo.FAVORITE_CATEGORY_NAME)) {
            loadFavorites();
        } else {
            loadProductsByCatSelected();
        }
    }

    private void loadProductsByCatSelected() {
        // Both requests read the LiveData values at this moment, so filters, category and
        // start/end must be set before loadProductsByCategory is called. Later changes take effect
        // only on the next call.
        productsCountUseCase.setParams(
                FetchProductsUseCase.PRODUCT,
                this.filterText.getValue(),
                this.categorySelected.getValue(),
                this.orderBy.getValue(),
                this.order.getValue(),
                this.image.getValue(),
                this.min.getValue(),
                this.max.getValue(),
                this.province.getValue()
        );
        productsCountUseCase.execute(new ProductCountObserver());

        this.fetchProductsUseCase.setParams(
                FetchProductsUseCase.PRODUCT,
                this.filterText.getValue(),
                this.start.getValue(),
                this.end.getValue(),
                this.categorySelected.getValue(),
                this.orderBy.getValue(),
                this.order.getValue(),
                this.image.getValue(),
                this.min.getValue(),
                this.max.getValue(),
                this.province.getValue()
        );
        this.fetchProductsUseCase.execute(new FetchProductObserver());
    }

    private void loadFavorites() {
        this.productsCountUseCase.setParams(
                FetchProductsUseCase.FAVORITES,
                this.filterText.getValue(),
                this.categorySelected.getValue(),
                this.orderBy.getValue(),
                this.order.getValue(),
                this.image.getValue(),
                this.min.getValue(),
                this.max.getValue(),
                this.province.getValue()
        );
        this.productsCountUseCase.execute(new ProductCountObserver());

        // The favorites count passes province.getValue(), while this page fetch passes 0L as its
        // province argument.
        this.fetchProductsUseCase.setParams(
                FetchProductsUseCase.FAVORITES,
                this.filterText.getValue(),
                this.start.getValue(),
                this.end.getValue(),
                this.categorySelected.getValue(),
                this.orderBy.getValue(),
                this.order.getValue(),
                this.image.getValue(),
                this.min.getValue(),
                this.max.getValue(),
                0L
        );
        this.fetchProductsUseCase.execute(new FetchProductObserver());
    }

    private void filterProductsFromCoverPage() {
        // On this path categorySelected is null and is passed on as null. The count uses the
        // PRODUCT type, while the page fetch below uses FILTER_FOR_COVER.
        this.productsCountUseCase.setParams(
                FetchProductsUseCase.PRODUCT,
                this.filterText.getValue(),
                this.categorySelected.getValue(),
                this.orderBy.getValue(),
                this.order.getValue(),
                this.image.getValue(),
                this.min.getValue(),
                this.max.getValue(),
                this.province.getValue()
        );
        this.productsCountUseCase.execute(new ProductCountObserver());

        this.fetchProductsUseCase.setParams(
                FetchProductsUseCase.FILTER_FOR_COVER,
                this.filterText.getValue(),
                this.start.getValue(),
                this.end.getValue(),
                this.categorySelected.getValue(),
                this.orderBy.getValue(),
                this.order.getValue(),
                this.image.getValue(),
                this.min.getValue(),
                this.max.getValue(),
                this.province.getValue()
        );
        this.fetchProductsUseCase.execute(new FetchProductObserver());
    }

    public void findFavorite(long id) {
        // Publishes whatever value the repository's returned object holds at call time. Nothing
        // here observes that object, so a value set on it later is not relayed to
        // existProductById.
        existProductById.setValue(this.productRepository.findProductById(id).getValue());
    }

    public void removeFavorite(long id) {
        // Same pattern as findFavorite: only the value present at call time reaches
        // removedFromFavorites.
        this.removedFromFavorites.setValue(this.productRepository.removeFromFavorite(id).getValue());
    }

    public void saveToFavorite(ProductBo product) {
        // Same pattern again, copying the value present at call time into favoriteSaved.
        this.favoriteSaved.setValue(this.productRepository.saveProductToFavorites(product).getValue());
    }

    /**
     * The getters return the MutableLiveData itself, so screens can both observe and write it. The
     * loads read whatever value was last written.
     */
    public MutableLiveData<ChopiResponse<List<CategoryBo>>> getCategories() {
        return categories;
    }

    public MutableLiveData<ChopiResponse<List<ProductBo>>> getBannerProducts() {
        return bannerProducts;
    }

    public MutableLiveData<ChopiResponse<Boolean>> getExistProductById() {
        return existProductById;
    }

    public MutableLiveData<ChopiResponse<Boolean>> getRemovedFromFavorites() {
        return removedFromFavorites;
    }

    public MutableLiveData<ChopiResponse<Boolean>> getFavoriteSaved() {
        return favoriteSaved;
    }

    public MutableLiveData<CategoryBo> getCategorySelected() {
        return categorySelected;
    }

    public MutableLiveData<Province> getProvinceSelected() {
        return provinceSelected;
    }

    public MutableLiveData<Integer> getFavoriteToolbarEditButton() {
        return favoriteToolbarEditButton;
    }

    public MutableLiveData<Integer> getStart() {
        return start;
    }

    public MutableLiveData<Integer> getEnd() {
        return end;
    }

    public MutableLiveData<Integer> getMin() {
        return min;
    }

    public MutableLiveData<Integer> getMax() {
        return max;
    }

    public MutableLiveData<Boolean> getNewFilter() {
        return newFilter;
    }

    public MutableLiveData<Boolean> getImage() {
        return image;
    }

    public MutableLiveData<String> getOrderBy() {
        return orderBy;
    }

    public MutableLiveData<String> getOrder() {
        return order;
    }

    public MutableLiveData<Long> getProvince() {
        return province;
    }

    public MutableLiveData<Boolean> getFilterApplied() {
        return filterApplied;
    }

    public MutableLiveData<String> getFilterText() {
        return filterText;
    }

    public MutableLiveData<ChopiResponse<List<ProductBo>>> getProducts() {
        return products;
    }

    public MutableLiveData<ChopiResponse<Integer>> getProductCount() {
        return productCount;
    }

    /**
     * Inner, non-static observers write straight into this view model's fields. On success the
     * list is wrapped with a null error, and on failure the throwable is wrapped with null data.
     */
    public final class FetchProductObserver extends UseCaseObserver<List<ProductBo>> {
        @Override
        public void onNext(List<ProductBo> object) {
            super.onNext(object);
            products.setValue(new ChopiResponse<>(Status.SUCCESS, object, null));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            products.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
    }

    /**
     * Category results get the same SUCCESS or ERROR wrapping, published into categories.
     */
    public final class FetchCategoryObserver extends UseCaseObserver<List<CategoryBo>> {
        @Override
        public void onNext(List<CategoryBo> object) {
            categories.setValue(new ChopiResponse<>(Status.SUCCESS, object, null));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            categories.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
    }

    /**
     * Banner results get the same wrapping, published into bannerProducts.
     */
    public final class FetchBannerObserver extends UseCaseObserver<List<ProductBo>> {
        @Override
        public void onNext(List<ProductBo> object) {
            super.onNext(object);
            bannerProducts.setValue(new ChopiResponse<>(Status.SUCCESS, object, null));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            bannerProducts.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
    }

    /**
     * Publishes the total into productCount. An error leaves the data null, so readers must check
     * the status before using the number.
     */
    public final class ProductCountObserver extends UseCaseObserver<Integer> {
        @Override
        public void onNext(Integer object) {
            productCount.setValue(new ChopiResponse<>(Status.SUCCESS, object, null));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            productCount.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
    }
}
