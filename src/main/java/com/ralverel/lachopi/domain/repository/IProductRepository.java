/*
 * Defines the product queries and favorites changes for the domain layer. The paged list loads for
 * the cover page, filtered cover page and category views return RxJava Observables, as do the
 * banner load and the filter count, so use cases can run them on chosen schedulers. Single-product
 * lookups, the cover-page count and favorite saves or removals return LiveData wrapped in
 * ChopiResponse instead, for direct observation.
 */
package com.ralverel.lachopi.domain.repository;

import androidx.lifecycle.LiveData;

import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.model.ChopiResponse;

import io.reactivex.Observable;

import java.util.List;

public interface IProductRepository {
    /**
     * Pages the cover-page products by index and pageSize, limited to one province id.
     */
    Observable<List<ProductBo>> loadCoverPageProduct(final int index, final int pageSize, final long province);
    Observable<List<ProductBo>> loadBannerProducts(int totalProducts);
    /**
     * Takes a dbType but no CategoryBo, the reverse of loadProductsByCategory, which takes a
     * CategoryBo but no dbType.
     */
    Observable<List<ProductBo>> loadProductsFilteredFromCoverPage(final String search, final int index, int pageSize, final String orderBy, final String order, final boolean onlyWithImages, final double minPrice, final double maxPrice, final int dbType, final long province);
    /**
     * Takes the same filter arguments as the loaders, but no index or page size.
     */
    Observable<Integer> getProductCountForFilter(final String search, final CategoryBo categoryBo, final String orderBy, final String order, final boolean onlyWithImages, final double minPrice, final double maxPrice, final long province, final int dbType);
    /**
     * index and pageSize select one slice of the filtered, ordered results.
     */
    Observable<List<ProductBo>> loadProductsByCategory(final String search, final int index, int pageSize, final CategoryBo categoryBo, final String orderBy, final String order, final boolean onlyWithImages, final double minPrice, final double maxPrice, final long province);
    LiveData<ChopiResponse<ProductBo>> getProductById(final long productId);
    /**
     * Yields only a Boolean, unlike getProductById, which yields the ProductBo itself.
     */
    LiveData<ChopiResponse<Boolean>> findProductById(final long productId);
    LiveData<ChopiResponse<Integer>> getCoverPageCount();
    LiveData<ChopiResponse<Boolean>> saveProductToFavorites(final ProductBo productBo);
    LiveData<ChopiResponse<Boolean>> removeFromFavorite(final long productId);
}
