/*
 * Attaches product counts to lists of provinces by querying the named local database, returning
 * each result as a ChopiResponse in a LiveData that is already filled. Both methods run
 * synchronously on the calling thread and must be called on the main thread because of setValue.
 * Only SQLiteException becomes an ERROR response.
 */
package com.ralverel.lachopi.data.datastore.local_sqlite;

import android.database.sqlite.SQLiteException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.presentation.model.Status;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class ProvinceDataStore {

    LocalDataBase localDataBase;

    @Inject
    public ProvinceDataStore(
            @Named("local_database") LocalDataBase localDataBase
    ) {
        this.localDataBase = localDataBase;
    }

    /**
     * The provinces list is handed to LocalDataBase, and whatever list it returns becomes the
     * SUCCESS data.
     */
    public LiveData<ChopiResponse<List<Province>>> getProductCountByProvinces (
            List<Province> provinces
    ) {
        MutableLiveData<ChopiResponse<List<Province>>> provinceResponse = new MutableLiveData<>();
        try {
            provinceResponse.setValue(
                    new ChopiResponse<>(
                            Status.SUCCESS,
                            localDataBase.getProductCountByProvinces(provinces),
                            null
                            )
            );
        } catch (SQLiteException e) {
            e.printStackTrace();
            provinceResponse.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
        return provinceResponse;
    }

    /**
     * Works like getProductCountByProvinces, but also passes id to
     * LocalDataBase.getProductCountByCategoryId to narrow the counts.
     */
    public LiveData<ChopiResponse<List<Province>>> getProductCountByCategoryId(List<Province> provinces, long id) {
        MutableLiveData<ChopiResponse<List<Province>>> productCount = new MutableLiveData<>();
        try {
            productCount.setValue(
                    new ChopiResponse<>(
                            Status.SUCCESS,
                            localDataBase.getProductCountByCategoryId(provinces, id),
                            null
                            )
            );
        } catch (SQLiteException e) {
            // On failure the data is null, so observers must check the status before reading the
            // list.
            e.printStackTrace();
            productCount.setValue(
                    new ChopiResponse<>(
                            Status.ERROR,
                            null,
                            e
                    )
            );
        }
        return productCount;
    }

}
