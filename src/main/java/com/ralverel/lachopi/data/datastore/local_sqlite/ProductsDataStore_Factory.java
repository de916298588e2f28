/*
 * Provides ProductsDataStore instances to the component, each built around the LocalDataBase the
 * provider returns.
 */
package com.ralverel.lachopi.data.datastore.local_sqlite;

import com.ralverel.lachopi.data.service.local.LocalDataBase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductsDataStore_Factory implements Factory<ProductsDataStore> {
  private final Provider<LocalDataBase> localDataBaseProvider;

  public ProductsDataStore_Factory(Provider<LocalDataBase> localDataBaseProvider) {
    this.localDataBaseProvider = localDataBaseProvider;
  }

  @Override
  public ProductsDataStore get() {
    // Calls the provider and the constructor on every get(); no instance is kept between calls.
    return new ProductsDataStore(localDataBaseProvider.get());
  }

  public static Factory<ProductsDataStore> create(Provider<LocalDataBase> localDataBaseProvider) {
    return new ProductsDataStore_Factory(localDataBaseProvider);
  }
}
