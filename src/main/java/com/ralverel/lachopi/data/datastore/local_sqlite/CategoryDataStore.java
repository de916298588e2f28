/*
 * Reads the categories for one province from the named local database and exposes them as a cold
 * RxJava Observable.
 */
package com.ralverel.lachopi.data.datastore.local_sqlite;

import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.domain.model.CategoryBo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class CategoryDataStore {

    LocalDataBase localDataBase;

    @Inject
    public CategoryDataStore(
            @Named("local_database") LocalDataBase localDataBase
    ) {
        this.localDataBase = localDataBase;
    }

    /**
     * The query runs only on subscription, on the subscriber's scheduler, and again for each
     * subscriber. It emits one list and completes, and Observable.create routes a database
     * exception to onError.
     */
    public Observable<List<CategoryBo>> getCategories(long provinceId) {
        return Observable.create(new ObservableOnSubscribe<List<CategoryBo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CategoryBo>> emitter) throws Exception {
                emitter.onNext(localDataBase.getCategories(provinceId));
                emitter.onComplete();
            }
        });
    }

}
