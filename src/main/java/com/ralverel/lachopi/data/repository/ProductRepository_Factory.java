/*
 * Dagger factory that builds ProductRepository from providers of its three data stores and makes a
 * new repository on each get().
 */
package com.ralverel.lachopi.data.repository;

import com.ralverel.lachopi.data.datastore.local_sqlite.MetaDataStore;
import com.ralverel.lachopi.data.datastore.local_sqlite.ProductsDataStore;
import com.ralverel.lachopi.data.datastore.preferences.sqlite.DbPreferencesDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductRepository_Factory implements Factory<ProductRepository> {
  private final Provider<ProductsDataStore> productsDataStoreProvider;

  private final Provider<DbPreferencesDataStore> dbPreferencesDataStoreProvider;

  private final Provider<MetaDataStore> metaDataStoreProvider;

  /**
   * The providers are stored in the ProductRepository constructor's order: products store,
   * favorites store, meta store. This differs from DatabaseRepository's order.
   */
  public ProductRepository_Factory(
      Provider<ProductsDataStore> productsDataStoreProvider,
      Provider<DbPreferencesDataStore> dbPreferencesDataStoreProvider,
      Provider<MetaDataStore> metaDataStoreProvider) {
    this.productsDataStoreProvider = productsDataStoreProvider;
    this.dbPreferencesDataStoreProvider = dbPreferencesDataStoreProvider;
    this.metaDataStoreProvider = metaDataStoreProvider;
  }

  @Override
  public ProductRepository get() {
    // The arguments follow the repository constructor. Each has a distinct type, so a wrong order
    // fails to compile. Every call asks all three providers again.
    return new ProductRepository(
        productsDataStoreProvider.get(),
        dbPreferencesDataStoreProvider.get(),
        metaDataStoreProvider.get());
  }

  /**
   * Static shortcut that does the same as the constructor.
   */
  public static Factory<ProductRepository> create(
      Provider<ProductsDataStore> productsDataStoreProvider,
      Provider<DbPreferencesDataStore> dbPreferencesDataStoreProvider,
      Provider<MetaDataStore> metaDataStoreProvider) {
    return new ProductRepository_Factory(productsDataStoreProvider, dbPreferencesDataStoreProvider, metaDataStoreProvider);
  }
}
