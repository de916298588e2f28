package com.ralverel.lachopi.data.repository;

import com.ralverel.lachopi.data.datastore.lachopi_site.LaChopiSiteDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that makes a new LaChopiRepository on each get(), taking its site data store from
 * the injected provider.
 */
public final class LaChopiRepository_Factory implements Factory<LaChopiRepository> {
  private final Provider<LaChopiSiteDataStore> laChopiSiteDataStoreProvider;

  public LaChopiRepository_Factory(Provider<LaChopiSiteDataStore> laChopiSiteDataStoreProvider) {
    this.laChopiSiteDataStoreProvider = laChopiSiteDataStoreProvider;
  }

  @Override
  public LaChopiRepository get() {
    // The provider is asked on every call, so sharing of the data store depends on how that
    // provider is set up.
    return new LaChopiRepository(laChopiSiteDataStoreProvider.get());
  }

  /**
   * Same as calling the constructor directly.
   */
  public static Factory<LaChopiRepository> create(
      Provider<LaChopiSiteDataStore> laChopiSiteDataStoreProvider) {
    return new LaChopiRepository_Factory(laChopiSiteDataStoreProvider);
  }
}
