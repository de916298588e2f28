/*
 * Creates a LaChopiSiteDataStore for the component by passing it the ILaChopiService taken from
 * the injected provider.
 */
package com.ralverel.lachopi.data.datastore.lachopi_site;

import com.ralverel.lachopi.data.scrap.service.ILaChopiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaChopiSiteDataStore_Factory implements Factory<LaChopiSiteDataStore> {
  private final Provider<ILaChopiService> laChopiServiceProvider;

  public LaChopiSiteDataStore_Factory(Provider<ILaChopiService> laChopiServiceProvider) {
    this.laChopiServiceProvider = laChopiServiceProvider;
  }

  @Override
  public LaChopiSiteDataStore get() {
    // Constructs a new data store on every call; any reuse comes from how the component wraps this
    // factory.
    return new LaChopiSiteDataStore(laChopiServiceProvider.get());
  }

  public static Factory<LaChopiSiteDataStore> create(
      Provider<ILaChopiService> laChopiServiceProvider) {
    return new LaChopiSiteDataStore_Factory(laChopiServiceProvider);
  }
}
