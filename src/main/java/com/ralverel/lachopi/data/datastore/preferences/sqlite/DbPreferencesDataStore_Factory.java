/*
 * Dagger factory for DbPreferencesDataStore: it holds a provider of PreferencesDataBase and passes
 * what that provider gives to the store's constructor whenever an instance is needed.
 */
package com.ralverel.lachopi.data.datastore.preferences.sqlite;

import com.ralverel.lachopi.data.service.local.PreferencesDataBase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbPreferencesDataStore_Factory
    implements Factory<DbPreferencesDataStore> {
  /**
   * Kept as a provider so the database object is taken lazily, once for each get() call.
   */
  private final Provider<PreferencesDataBase> preferencesDataBaseProvider;

  public DbPreferencesDataStore_Factory(
      Provider<PreferencesDataBase> preferencesDataBaseProvider) {
    this.preferencesDataBaseProvider = preferencesDataBaseProvider;
  }

  @Override
  public DbPreferencesDataStore get() {
    // Builds a fresh DbPreferencesDataStore on each call; this factory keeps no instance.
    return new DbPreferencesDataStore(preferencesDataBaseProvider.get());
  }

  /**
   * Wraps the given provider in a new factory; same result as the constructor.
   */
  public static Factory<DbPreferencesDataStore> create(
      Provider<PreferencesDataBase> preferencesDataBaseProvider) {
    return new DbPreferencesDataStore_Factory(preferencesDataBaseProvider);
  }
}
