/*
 * Fills the DatabaseVMFactory field of SelectDatabaseFragment from a Dagger provider. The instance
 * method rejects a null fragment, while the static helper sets the field directly without that
 * check.
 */
package com.ralverel.lachopi.presentation.fragment.select_database;

import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectDatabaseFragment_MembersInjector
    implements MembersInjector<SelectDatabaseFragment> {
  private final Provider<DatabaseVMFactory> databaseVMFactoryProvider;

  public SelectDatabaseFragment_MembersInjector(
      Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    this.databaseVMFactoryProvider = databaseVMFactoryProvider;
  }

  public static MembersInjector<SelectDatabaseFragment> create(
      Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    return new SelectDatabaseFragment_MembersInjector(databaseVMFactoryProvider);
  }

  @Override
  public void injectMembers(SelectDatabaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider on each injection; whether the same factory comes back depends on how
    // that provider is scoped.
    instance.databaseVMFactory = databaseVMFactoryProvider.get();
  }

  public static void injectDatabaseVMFactory(
      SelectDatabaseFragment instance, Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    instance.databaseVMFactory = databaseVMFactoryProvider.get();
  }
}
