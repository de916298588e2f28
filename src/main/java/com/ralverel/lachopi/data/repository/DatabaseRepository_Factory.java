/*
 * Dagger factory that builds DatabaseRepository from three providers, one for each data store the
 * repository routes to.
 */
package com.ralverel.lachopi.data.repository;

import com.ralverel.lachopi.data.datastore.local_sqlite.MetaDataStore;
import com.ralverel.lachopi.data.datastore.preferences.PreferencesDataStore;
import com.ralverel.lachopi.data.datastore.preferences.sqlite.DbPreferencesDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseRepository_Factory
    implements Factory<DatabaseRepository> {
  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  private final Provider<MetaDataStore> metaDataStoreProvider;

  private final Provider<DbPreferencesDataStore> dbPreferencesDataStoreProvider;

  /**
   * The three providers are stored in the same order as the DatabaseRepository constructor takes
   * them: preferences store, meta store, favorites store.
   */
  public DatabaseRepository_Factory(
      Provider<PreferencesDataStore> preferencesDataStoreProvider,
      Provider<MetaDataStore> metaDataStoreProvider,
      Provider<DbPreferencesDataStore> dbPreferencesDataStoreProvider) {
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
    this.metaDataStoreProvider = metaDataStoreProvider;
    this.dbPreferencesDataStoreProvider = dbPreferencesDataStoreProvider;
  }

  @Override
  public DatabaseRepository get() {
    // The argument order must match the repository constructor. Swapping them is caught by the
    // compiler here only because each store has a different type. Each call makes a new repository
    // and asks every provider again.
    return new DatabaseRepository(
        preferencesDataStoreProvider.get(),
        metaDataStoreProvider.get(),
        dbPreferencesDataStoreProvider.get());
  }

  /**
   * Static shortcut that just calls the constructor with the three providers.
   */
  public static Factory<DatabaseRepository> create(
      Provider<PreferencesDataStore> preferencesDataStoreProvider,
      Provider<MetaDataStore> metaDataStoreProvider,
      Provider<DbPreferencesDataStore> dbPreferencesDataStoreProvider) {
    return new DatabaseRepository_Factory(preferencesDataStoreProvider, metaDataStoreProvider, dbPreferencesDataStoreProvider);
  }
}
