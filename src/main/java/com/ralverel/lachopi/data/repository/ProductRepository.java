/*
 * Product access for the domain layer, split over three stores. ProductsDataStore serves the main
 * local catalogue: banner, cover page, category lists and single products. DbPreferencesDataStore
 * keeps favorites: lookup, save, remove and, for non-local dbType values, filtered lists and
 * counts. MetaDataStore gives the cover-page count. The filtered list and its count use the same
 * dbType test, so a page and its total come from the same store when the caller passes the same
 * dbType. The class adds no caching or state.
 */
package com.ralverel.lachopi.data.repository;

import androidx.lifecycle.LiveData;

import com.ralverel.lachopi.data.datastore.local_sqlite.MetaDataStore;
import com.ralverel.lachopi.data.datastore.local_sqlite.ProductsDataStore;
import com.ralverel.lachopi.data.datastore.preferences.sqlite.DbPreferencesDataStore;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.utils.Utils;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProductRepository implements IProductRepository {

    ProductsDataStore productsDataStore;
    DbPreferencesDataStore dbPreferencesDataStore;
    MetaDataStore metaDataStore;

    @Inject
    public ProductRepository(ProductsDataStore productsDataStore, DbPreferencesDataStore dbPreferencesDataStore, MetaDataStore metaDataStore) {
        this.productsDataStore = productsDataStore;
        this.dbPreferencesDataStore = dbPreferencesDataStore;
        this.metaDataStore = metaDataStore;

    }

    @Override
    public Observable<List<ProductBo>> loadBannerProducts(int numberOfProducts) {
        return productsDataStore.loadBannerProducts(numberOfProducts);
    }

    /**
     * Paging is left to the store: index and pageSize go through unchanged, along with the
     * province filter.
     */
    @Override
    public Observable<List<ProductBo>> loadCoverPageProduct(int index, int pageSize, long provinceid) {
        return productsDataStore.loadCoverPageProduct(index, pageSize, provinceid);
    }

    @Override
    public Observable<List<ProductBo>> loadProductsByCategory(String search, int index, int pageSize, CategoryBo category, String orderBy, String order, boolean onlyImage, double minPrice, double maxPrice, long provinceId) {
        return productsDataStore.loadProductsByCategory(search, index, pageSize, category, orderBy, order, onlyImage, minPrice, maxPrice, provinceId);
    }

    @Override
    public Observable<List<ProductBo>> loadProductsFilteredFromCoverPage(String search, int index, int pageSize, String orderBy, String order, boolean onlyImage, double minPrice, double maxPrice, int dbType, long provinceId) {
        // 9001 is the local database type
        if (dbType == Utils.DB_LOCAL)
            return productsDataStore.loadProductsFilteredFromCoverPage(search, index, pageSize, orderBy, order, onlyImage, minPrice, maxPrice, provinceId);
        else
            return dbPreferencesDataStore.getProducts(search, index, pageSize, orderBy, order, onlyImage, minPrice, maxPrice);
    }

    @Override
    public LiveData<ChopiResponse<ProductBo>> getProductById(long productId) {
        return productsDataStore.getProductById(productId);
    }

    @Override
    public LiveData<ChopiResponse<Boolean>> findProductById(long productId) {
        return dbPreferencesDataStore.findProductById(productId);
    }

    @Override
    public LiveData<ChopiResponse<Boolean>> saveProductToFavorites(ProductBo product) {
        return dbPreferencesDataStore.saveProduct(product);
    }

    @Override
    public LiveData<ChopiResponse<Boolean>> removeFromFavorite(long productId) {
        return dbPreferencesDataStore.removeFromFavorite(productId);
    }

    @Override
    public LiveData<ChopiResponse<Integer>> getCoverPageCount() {
        return metaDataStore.getCoverPageCount();
    }

    /**
     * Uses the same 9001 rule as loadProductsFilteredFromCoverPage. The other branch counts with
     * only search, onlyImage and the price range; category, orderBy, order and provinceId are dropped.
     */
    @Override
    public Observable<Integer> getProductCountForFilter(String search, CategoryBo category, String orderBy, String order, boolean onlyImage, double minPrice, double maxPrice, long provinceId, int dbType) {
        // The same dbType must be passed here as to loadProductsFilteredFromCoverPage, or the
        // count will describe a different store than the page shown.
        if (dbType == Utils.DB_LOCAL)
            return productsDataStore.getProductCountForFilter(
                    search,
                    category,
                    orderBy,
                    order,
                    onlyImage,
                    minPrice,
                    maxPrice,
                    provinceId
            );
        else
            return dbPreferencesDataStore.getProductCountForFilter(
                    search,
                    onlyImage,
                    minPrice,
                    maxPrice
            );
    }


}
