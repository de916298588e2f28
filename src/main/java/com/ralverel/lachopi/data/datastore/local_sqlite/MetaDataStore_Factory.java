package com.ralverel.lachopi.data.datastore.local_sqlite;

import com.ralverel.lachopi.data.service.local.LocalDataBase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MetaDataStore on every get(). The database is taken from its provider at that
 * moment.
 */
public final class MetaDataStore_Factory implements Factory<MetaDataStore> {
  private final Provider<LocalDataBase> localDataBaseProvider;

  public MetaDataStore_Factory(Provider<LocalDataBase> localDataBaseProvider) {
    this.localDataBaseProvider = localDataBaseProvider;
  }

  @Override
  public MetaDataStore get() {
    return new MetaDataStore(localDataBaseProvider.get());
  }

  public static Factory<MetaDataStore> create(Provider<LocalDataBase> localDataBaseProvider) {
    return new MetaDataStore_Factory(localDataBaseProvider);
  }
}
