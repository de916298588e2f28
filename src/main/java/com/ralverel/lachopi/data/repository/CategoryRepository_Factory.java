/*
 * Dagger factory that makes CategoryRepository instances, each wrapping whatever CategoryDataStore
 * the injected provider returns.
 */
package com.ralverel.lachopi.data.repository;

import com.ralverel.lachopi.data.datastore.local_sqlite.CategoryDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryRepository_Factory implements Factory<CategoryRepository> {
  /**
   * Holds the provider rather than a data store, so the store is fetched only when a repository is
   * built.
   */
  private final Provider<CategoryDataStore> categoryDataStoreProvider;

  public CategoryRepository_Factory(Provider<CategoryDataStore> categoryDataStoreProvider) {
    this.categoryDataStoreProvider = categoryDataStoreProvider;
  }

  @Override
  public CategoryRepository get() {
    // Each call asks the provider again and returns a new repository; nothing is cached.
    return new CategoryRepository(categoryDataStoreProvider.get());
  }

  public static Factory<CategoryRepository> create(
      Provider<CategoryDataStore> categoryDataStoreProvider) {
    return new CategoryRepository_Factory(categoryDataStoreProvider);
  }
}
