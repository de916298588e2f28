/*
 * Sets the two view-model factory fields of a CoverPageFragment from Dagger providers.
 * injectMembers fills both fields in one call and rejects a null fragment with a
 * NullPointerException. The static helpers each set one field and have no null check. On each
 * get() call, the provider's binding decides whether a new or a shared factory is returned.
 */
package com.ralverel.lachopi.presentation.fragment.cover_page;

import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoverPageFragment_MembersInjector implements MembersInjector<CoverPageFragment> {
  private final Provider<CoverPageVMFactory> coverPageVMFactoryProvider;

  private final Provider<DatabaseVMFactory> databaseVMFactoryProvider;

  public CoverPageFragment_MembersInjector(
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider,
      Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    this.coverPageVMFactoryProvider = coverPageVMFactoryProvider;
    this.databaseVMFactoryProvider = databaseVMFactoryProvider;
  }

  public static MembersInjector<CoverPageFragment> create(
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider,
      Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    return new CoverPageFragment_MembersInjector(coverPageVMFactoryProvider, databaseVMFactoryProvider);
  }

  @Override
  public void injectMembers(CoverPageFragment instance) {
    // Checked up front so that a null fragment fails with a clear message instead of at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.coverPageVMFactory = coverPageVMFactoryProvider.get();
    instance.databaseVMFactory = databaseVMFactoryProvider.get();
  }

  public static void injectCoverPageVMFactory(
      CoverPageFragment instance, Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
    instance.coverPageVMFactory = coverPageVMFactoryProvider.get();
  }

  public static void injectDatabaseVMFactory(
      CoverPageFragment instance, Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    instance.databaseVMFactory = databaseVMFactoryProvider.get();
  }
}
