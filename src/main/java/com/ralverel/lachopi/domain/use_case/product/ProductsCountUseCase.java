/*
 * setParams stores the filter and createObservableCaseUse turns it into a single
 * getProductCountForFilter call, so the params must be set first. The fields match
 * FetchProductsUseCase's filter without start or end, and only the database constant changes
 * between the PRODUCT and FAVORITES types.
 */
package com.ralverel.lachopi.domain.use_case.product;

import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.use_case.UseCase;
import com.ralverel.lachopi.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Esta clase obtiene el número de productos que cumplen un filtro, llamando al repositorio correspondiente
 */

public class ProductsCountUseCase extends UseCase<Integer> {
    /**
     * Same numeric codes as FetchProductsUseCase, but only PRODUCT and FAVORITES produce a count
     * here.
     */
    public static int  FAVORITES = 1;
    public static int COVER = 2;
    public static int PRODUCT = 3;
    public static int FILTER_FOR_COVER = 4;

    IProductRepository productRepository;

    @Inject
    public ProductsCountUseCase(@Named("executor_thread") Scheduler executorThread,
                                @Named("ui_thread") Scheduler uiThread, IProductRepository productRepository) {
        super(executorThread, uiThread);
        this.productRepository = productRepository;
    }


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
     * No paging bounds are taken, so the count covers the whole filtered set.
     */
    public void setParams(int type, String text,  CategoryBo category, String orderBy, String order, boolean image, int min, int max, long province) {
        this.type = type;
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
    protected Observable<Integer> createObservableCaseUse() {
        // PRODUCT counts in Utils.DB_LOCAL and FAVORITES in Utils.DB_PREFERENCES; all other
        // arguments are identical.
        if(type==PRODUCT){
            return productRepository.getProductCountForFilter(text, categoryBo, orderBy, order, image, min, max, province, Utils.DB_LOCAL);
        } else if (type==FAVORITES) {
            return productRepository.getProductCountForFilter(text, categoryBo, orderBy, order, image, min, max, province, Utils.DB_PREFERENCES);
        }
        // COVER, FILTER_FOR_COVER and any other value, including the default 0, return null
        // instead of an Observable.
        return null;
    }


}
