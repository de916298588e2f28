/*
 * Database facade for the domain layer that hands each call straight to one of three data stores
 * and returns that store's LiveData or Observable unchanged. PreferencesDataStore handles the
 * saved database path, the new-data flag and the selected province. MetaDataStore handles meta
 * information, path checks and the database type. DbPreferencesDataStore handles copy, clear,
 * export and import of the favorites database. The only choice made here is in checkDatabase(int),
 * which picks a store by dbType. The class keeps no state of its own apart from the three store
 * references.
 */
package com.ralverel.lachopi.data.repository;

import androidx.lifecycle.LiveData;

import com.ralverel.lachopi.data.datastore.local_sqlite.MetaDataStore;
import com.ralverel.lachopi.data.datastore.preferences.PreferencesDataStore;
import com.ralverel.lachopi.data.datastore.preferences.sqlite.DbPreferencesDataStore;
import com.ralverel.lachopi.domain.model.MetaBo;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.utils.Utils;

import io.reactivex.Observable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DatabaseRepository implements IDatabaseRepository {

    PreferencesDataStore preferencesDataStore;
    MetaDataStore metaDataStore;
    DbPreferencesDataStore dbPreferencesDataStore;

    @Inject
    public DatabaseRepository(PreferencesDataStore preferencesDataStore, MetaDataStore metaDataStore, DbPreferencesDataStore dbPreferencesDataStore) {
        this.preferencesDataStore = preferencesDataStore;
        this.metaDataStore = metaDataStore;
        this.dbPreferencesDataStore = dbPreferencesDataStore;
    }

    @Override
    public LiveData<Boolean> saveDatabasePath(String path) {
        return preferencesDataStore.saveDatabasePath(path);
    }

    @Override
    public LiveData<String> getDatabasePath() {
        return preferencesDataStore.getDatabasePath();
    }

    @Override
    public LiveData<ChopiResponse<MetaBo>> getMetaInformation() {
        return metaDataStore.getMetaInformation();
    }

    @Override
    public LiveData<ChopiResponse<Boolean>> checkDatabase(int dbType) {
        // 9001 is the local database type
        if (dbType == Utils.DB_LOCAL)
            return metaDataStore.checkDatabase();
        else
            return dbPreferencesDataStore.checkDatabase();
    }

    @Override
    public LiveData<ChopiResponse<Boolean>> checkDatabase(String path) {
        return metaDataStore.checkDatabase(path);
    }

    @Override
    public LiveData<ChopiResponse<Boolean>> copyDatabase() {
        return dbPreferencesDataStore.copyDatabase();
    }

    @Override
    public LiveData<ChopiResponse<Boolean>> cleaDatabase(int type) {
        // the type is ignored, only the favorites database is cleared
        return dbPreferencesDataStore.clearDatabase();
    }

    @Override
    public LiveData<ChopiResponse<Integer>> getDatabaseType() {
        return metaDataStore.getDatabaseType();
    }

    @Override
    public LiveData<Boolean> setNotificationUpdated(boolean isUpdated) {
        return preferencesDataStore.setNotificationUpdated(isUpdated);
    }

    @Override
    public LiveData<Boolean> getNotificationUpdated() {
        return preferencesDataStore.getNotificationUpdated();
    }

    @Override
    public long getSelectedProvince() {
        return preferencesDataStore.getSelectedProvinceId();
    }

    @Override
    public boolean setSelectedProvince(long provinceId) {
        return preferencesDataStore.setSelectedProvinceId(provinceId);
    }

    @Override
    public Observable<Boolean> exportFavoritesDatabase(String destinationPath, String databasename) {
        return dbPreferencesDataStore.exportFavoritesDatabase(destinationPath, databasename);
    }

    @Override
    public Observable<Boolean> importFavoritesdatabase(String favoritesDatabasePath, String databasename) {
        return dbPreferencesDataStore.importFavoritesDatabase(favoritesDatabasePath, databasename);
    }
}
