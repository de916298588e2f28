/*
 * Declares the database operations the domain layer relies on: checking, clearing and copying the
 * database, reading its meta information, type and stored path, tracking an update notification
 * flag, and keeping the selected province. Most results arrive as LiveData, often wrapped in
 * ChopiResponse, while setSelectedProvince and getSelectedProvince answer synchronously.
 */
package com.ralverel.lachopi.domain.repository;

import androidx.lifecycle.LiveData;

import com.ralverel.lachopi.domain.model.MetaBo;
import com.ralverel.lachopi.presentation.model.ChopiResponse;

import io.reactivex.Observable;

public interface IDatabaseRepository {
   LiveData<ChopiResponse<Boolean>> checkDatabase(int type);
   LiveData<ChopiResponse<Boolean>> checkDatabase(String databasePath);
   LiveData<Boolean> getNotificationUpdated();
   LiveData<Boolean> setNotificationUpdated(boolean updated);
   LiveData<ChopiResponse<Boolean>> cleaDatabase(int type);
   LiveData<ChopiResponse<Boolean>> copyDatabase();
   LiveData<ChopiResponse<MetaBo>> getMetaInformation();
   boolean setSelectedProvince(long province);
   long getSelectedProvince();
   LiveData<ChopiResponse<Integer>> getDatabaseType();
   LiveData<String> getDatabasePath();
   LiveData<Boolean> saveDatabasePath(String databasePath);
   /**
    * Favorites export and import return Observables, not LiveData, so ExportDatabaseUseCase and
    * ImportDatabaseUseCase can run them on their executor and UI schedulers.
    */
   Observable<Boolean> exportFavoritesDatabase(String databasePath, String databaseName);
   Observable<Boolean> importFavoritesdatabase(String databasePath, String databaseName);
}
