/*
 * Creates a ProvinceDataStore around the LocalDataBase its provider supplies, building a new store
 * on each get(); create simply wraps the constructor for the component.
 */
package com.ralverel.lachopi.data.datastore.local_sqlite;

import com.ralverel.lachopi.data.service.local.LocalDataBase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvinceDataStore_Factory implements Factory<ProvinceDataStore> {
  private final Provider<LocalDataBase> localDataBaseProvider;

  public ProvinceDataStore_Factory(Provider<LocalDataBase> localDataBaseProvider) {
    this.localDataBaseProvider = localDataBaseProvider;
  }

  @Override
  public ProvinceDataStore get() {
    return new ProvinceDataStore(localDataBaseProvider.get());
  }

  public static Factory<ProvinceDataStore> create(Provider<LocalDataBase> localDataBaseProvider) {
    return new ProvinceDataStore_Factory(localDataBaseProvider);
  }
}
