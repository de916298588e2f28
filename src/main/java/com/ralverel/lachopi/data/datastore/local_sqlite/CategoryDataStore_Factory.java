/*
 * Builds CategoryDataStore instances from a LocalDataBase provider, constructing a new store on
 * each get().
 */
package com.ralverel.lachopi.data.datastore.local_sqlite;

import com.ralverel.lachopi.data.service.local.LocalDataBase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryDataStore_Factory implements Factory<CategoryDataStore> {
  private final Provider<LocalDataBase> localDataBaseProvider;

  public CategoryDataStore_Factory(Provider<LocalDataBase> localDataBaseProvider) {
    this.localDataBaseProvider = localDataBaseProvider;
  }

  @Override
  public CategoryDataStore get() {
    return new CategoryDataStore(localDataBaseProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it only returns the result typed as a Factory.
   */
  public static Factory<CategoryDataStore> create(Provider<LocalDataBase> localDataBaseProvider) {
    return new CategoryDataStore_Factory(localDataBaseProvider);
  }
}
