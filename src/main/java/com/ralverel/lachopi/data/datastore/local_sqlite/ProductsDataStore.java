/*
 * Serves product lists and counts from the named local database for banners, the cover page,
 * category browsing and filtered searches. The list and count methods return cold RxJava
 * Observables whose query runs only on subscription, on the subscriber's scheduler, emitting one
 * result and then completing. getProductById instead queries at once and returns a filled
 * LiveData, so it must run on the main thread.
 */
package com.ralverel.lachopi.data.datastore.local_sqlite;

import android.database.sqlite.SQLiteException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Status;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class ProductsDataStore {

    LocalDataBase localDataBase;

    @Inject
    public ProductsDataStore(
            @Named("local_database")LocalDataBase localDataBase
    ) {
        this.localDataBase = localDataBase;
    }

    /**
     * Nothing touches the database until subscribe, and each subscription repeats the query. A
     * throw inside subscribe, including SQLiteException, reaches the subscriber as onError because
     * Observable.create catches it.
     */
    public Observable<List<ProductBo>> loadBannerProducts(int numberOfProducts) {
        return Observable.create(new ObservableOnSubscribe<List<ProductBo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductBo>> emitter) throws Exception {
                emitter.onNext(localDataBase.loadBannerProducts(numberOfProducts));
                emitter.onComplete();
            }
        });
    }

    /**
     * index, limit and provinceId pass through unchanged, so their paging meaning is that of
     * LocalDataBase.loadCoverPageProducts.
     */
    public Observable<List<ProductBo>> loadCoverPageProduct(int index, int limit, long provinceId) {
        return Observable.create(new ObservableOnSubscribe<List<ProductBo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductBo>> emitter) throws Exception {
                emitter.onNext(localDataBase.loadCoverPageProducts(index, limit, provinceId));
                emitter.onComplete();
            }
        });
    }

    /**
     * All ten arguments go to LocalDataBase unchanged. Nothing here checks the title, the price
     * range or the ordenBy and order strings, so the database method decides how they are handled.
     */
    public Observable<List<ProductBo>> loadProductsByCategory(String title, int index, int limit, CategoryBo category, String ordenBy, String order, boolean onlyWithImages, double priceLow, double priceHigh, long provinceCode) {
        return Observable.create(new ObservableOnSubscribe<List<ProductBo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductBo>> emitter) throws Exception {
                emitter.onNext(localDataBase.loadProductsByCategory(title, index, limit, category, ordenBy, order, onlyWithImages, priceLow, priceHigh, provinceCode));
                emitter.onComplete();
            }
        });
    }

    /**
     * Same as loadProductsByCategory but without a category, and limited by provinceId instead of
     * provinceCode.
     */
    public Observable<List<ProductBo>> loadProductsFilteredFromCoverPage(String title, int index, int limit, String ordenBy, String order, boolean onlyWithImages, double priceLow, double priceHigh, long provinceId) {
        return Observable.create(new ObservableOnSubscribe<List<ProductBo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductBo>> emitter) throws Exception {
                emitter.onNext(localDataBase.loadProductsFilteredFromCoverPage(title, index, limit, ordenBy, order, onlyWithImages, priceLow, priceHigh, provinceId));
                emitter.onComplete();
            }
        });
    }

    /**
     * Takes the same filters as loadProductsByCategory except index and limit. Keep the two in
     * step so the count matches the filtered list.
     */
    public Observable<Integer> getProductCountForFilter(String title, CategoryBo category, String orderBy, String order, boolean onlyWithImage, double priceLow, double priceHigh, long provinceCode) {
        // Emits one Integer and completes; like the list methods, the count is computed only on
        // subscription and again for each subscriber.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(localDataBase.getProductCountForFilter(title, category, orderBy, order, onlyWithImage, priceLow, priceHigh, provinceCode));
                emitter.onComplete();
            }
        });
    }

    /**
     * Unlike the Observable methods, this one queries immediately on the calling thread.
     * SQLiteException becomes an ERROR response, while whatever LocalDataBase returns is wrapped
     * in SUCCESS as it is.
     */
    public LiveData<ChopiResponse<ProductBo>> getProductById(long id) {
        MutableLiveData<ChopiResponse<ProductBo>> productResponse = new MutableLiveData<>();
        try {
            ProductBo productBo = localDataBase.getProductById(id);
            productResponse.setValue(new ChopiResponse<>(Status.SUCCESS, productBo, null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            productResponse.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
        return  productResponse;
    }

}
