/*
 * Loads a page of products as an Observable, choosing the repository query by a type code.
 * setParams stores every filter value in fields and must run before createObservableCaseUse, which
 * reads them to pick one of four queries: by category, the cover-page filter over
 * Utils.DB_PREFERENCES or over Utils.DB_LOCAL, or the plain cover page. Each instance holds one
 * query's state, so calling setParams again replaces the previous filter.
 */
package com.ralverel.lachopi.domain.use_case.product;

import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.use_case.UseCase;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class FetchProductsUseCase extends UseCase<List<ProductBo>> {
    /**
     * Codes accepted as setParams' first argument and compared against type in
     * createObservableCaseUse.
     */
    public static int FAVORITES = 1;
    public static int COVER = 2;
    public static int PRODUCT = 3;
    public static int FILTER_FOR_COVER = 4;

    IProductRepository productRepository;

    @Inject
    public FetchProductsUseCase(@Named("executor_thread") Scheduler executorThread,
                                @Named("ui_thread") Scheduler uiThread, IProductRepository productRepository) {
        super(executorThread, uiThread);
        this.productRepository = productRepository;
    }

    int start;
    int end;
    CategoryBo categoryBo;
    String order;
    String orderBy;
    boolean image;
    int min;
    int max;
    long province;
    int type;
    String text;
    int database;


    /**
     * start and end reach every query unchanged, so the repository decides whether they are
     * offsets or counts.
     */
    public void setParams(int type, String text, int start, int end, CategoryBo category, String orderBy, String order, boolean image, int min, int max, long province) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.categoryBo = category;
        this.order = order;
        this.orderBy = orderBy;
        this.image = image;
        this.min = min;
        this.max = max;
        this.province = province;
        this.text = text;
        this.categoryBo = category;
    }


    @Override
    protected Observable<List<ProductBo>> createObservableCaseUse() {
        // Only PRODUCT uses the category; FAVORITES and FILTER_FOR_COVER call the same cover-page
        // query and differ only in the database constant passed.
        if (type == PRODUCT) {
            return productRepository.loadProductsByCategory(text, start, end, categoryBo, orderBy, order, image, min, max, province);
        } else if (type == FAVORITES) {
            return productRepository.loadProductsFilteredFromCoverPage(text, start, end, orderBy, order, image, min, max, Utils.DB_PREFERENCES, province);
        } else if (type == COVER) {
            // COVER ignores text, sorting, price, image and the stored province, always asking for
            // Province.ALL_PROVINCE_ID.
            return productRepository.loadCoverPageProduct(start, end, Province.ALL_PROVINCE_ID);
        } else if (type == FILTER_FOR_COVER) {
            return productRepository.loadProductsFilteredFromCoverPage(text, start, end, orderBy, order, image, min, max, Utils.DB_LOCAL, province);
        }
        // Reached when type matches none of the four codes, for example the default 0 when
        // setParams was never called.
        return null;
    }
}
