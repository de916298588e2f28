/*
 * Dagger factory that builds PreferencesDataStore objects from a SharedPreferences provider, so
 * the store can be created wherever it is injected.
 */
package com.ralverel.lachopi.data.datastore.preferences;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesDataStore_Factory implements Factory<PreferencesDataStore> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The provider is kept, not its value, so SharedPreferences is fetched only when get() runs.
   */
  public PreferencesDataStore_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferencesDataStore get() {
    // Each call builds a new PreferencesDataStore and calls the provider again; nothing is cached
    // here. The store's constructor opens its editor at this point.
    return new PreferencesDataStore(sharedPreferencesProvider.get());
  }

  /**
   * Static entry point with the same effect as calling the constructor.
   */
  public static Factory<PreferencesDataStore> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesDataStore_Factory(sharedPreferencesProvider);
  }
}
