/*
 * Builds ProvinceRepository instances for Dagger. The static create method wraps the two
 * data-store providers, and each get call pulls dependencies from them and passes them to the
 * repository constructor.
 */
package com.ralverel.lachopi.data.repository;

import com.ralverel.lachopi.data.datastore.local_sqlite.ProvinceDataStore;
import com.ralverel.lachopi.data.datastore.preferences.PreferencesDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvinceRepository_Factory implements Factory<ProvinceRepository> {
  private final Provider<ProvinceDataStore> provinceDataStoreProvider;

  private final Provider<PreferencesDataStore> preferencesDataStoreProvider;

  public ProvinceRepository_Factory(
      Provider<ProvinceDataStore> provinceDataStoreProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    this.provinceDataStoreProvider = provinceDataStoreProvider;
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
  }

  @Override
  public ProvinceRepository get() {
    // Constructs a new repository on every call, so single-instance behaviour has to come from a
    // caller that caches the result.
    return new ProvinceRepository(provinceDataStoreProvider.get(), preferencesDataStoreProvider.get());
  }

  public static Factory<ProvinceRepository> create(
      Provider<ProvinceDataStore> provinceDataStoreProvider,
      Provider<PreferencesDataStore> preferencesDataStoreProvider) {
    return new ProvinceRepository_Factory(provinceDataStoreProvider, preferencesDataStoreProvider);
  }
}
