/*
 * Reads metadata about the local SQLite database, namely timestamps, the database type and the
 * cover page count, and checks whether the database opens, wrapping each result in a ChopiResponse
 * inside LiveData. Each method queries synchronously on the calling thread and sets the value
 * before returning. There is therefore no LOADING state, and because setValue is used these calls
 * must come from the main thread.
 */
package com.ralverel.lachopi.data.datastore.local_sqlite;

import android.database.sqlite.SQLiteException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.domain.model.MetaBo;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Status;

import javax.inject.Inject;
import javax.inject.Named;

public class MetaDataStore {

    LocalDataBase localDataBase;

    @Inject
    public MetaDataStore(
            @Named("local_database") LocalDataBase localDataBase
    ) {
        this.localDataBase = localDataBase;
    }

    public LiveData<ChopiResponse<MetaBo>> getMetaInformation() {
        MutableLiveData<ChopiResponse<MetaBo>> metaInformation = new MutableLiveData<>();
        try {
            // The third MetaBo argument is left null; only the two values read from the database
            // are filled in.
            MetaBo metaBo = new MetaBo(
                    localDataBase.getDateTimestamp(),
                    localDataBase.getUpdateDate(),
                    null
            );
            metaInformation.setValue(new ChopiResponse<>(Status.SUCCESS, metaBo, null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            metaInformation.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
        return metaInformation;
    }

    public LiveData<ChopiResponse<Integer>> getDatabaseType() {
        MutableLiveData<ChopiResponse<Integer>> databaseType = new MutableLiveData<>();
        try {
            databaseType.setValue(new ChopiResponse<>(Status.SUCCESS, localDataBase.getDatabaseType(), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            databaseType.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
        return databaseType;
    }

    /**
     * The Boolean returned by open() becomes the data, so SUCCESS with false means the call
     * completed but returned false, while ERROR means it threw.
     */
    public LiveData<ChopiResponse<Boolean>> checkDatabase() {
        MutableLiveData<ChopiResponse<Boolean>> checkDatabase = new MutableLiveData<>();
        try {
            checkDatabase.setValue(
                    new ChopiResponse<>(Status.SUCCESS, localDataBase.open(), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            checkDatabase.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
        return checkDatabase;
    }

    public LiveData<ChopiResponse<Boolean>> checkDatabase(String path) {
        MutableLiveData<ChopiResponse<Boolean>> checkDatabase = new MutableLiveData<>();
        try {
            checkDatabase.setValue(
                    new ChopiResponse<>(Status.SUCCESS, localDataBase.open(path), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            // This overload puts false in the ERROR response, whereas the no-argument
            // checkDatabase leaves the data null.
            checkDatabase.setValue(new ChopiResponse<>(Status.ERROR, false, e));
        }
        return checkDatabase;
    }

    /**
     * Same pattern as getDatabaseType: one synchronous query, with the value set before the
     * LiveData is returned.
     */
    public LiveData<ChopiResponse<Integer>> getCoverPageCount() {
        MutableLiveData<ChopiResponse<Integer>> coverPageCount = new MutableLiveData<>();
        try {
            coverPageCount.setValue(new ChopiResponse<>(Status.SUCCESS, localDataBase.coverPageCount(), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            coverPageCount.setValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
        return coverPageCount;
    }

}
