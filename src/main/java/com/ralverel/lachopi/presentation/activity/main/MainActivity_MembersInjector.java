/*
 * Fills the three view-model factory fields of a MainActivity from Dagger providers. The providers
 * are captured once, either by the constructor or through create(), and injectMembers asks each
 * one for a value and assigns it straight into the activity's package-visible fields. The static
 * inject methods set a single field the same way, for callers that inject fields one at a time
 * rather than all together.
 */
package com.ralverel.lachopi.presentation.activity.main;

import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DatabaseVMFactory> databaseVMFactoryProvider;

  private final Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider;

  private final Provider<CoverPageVMFactory> coverPageVMFactoryProvider;

  /**
   * Holds the providers without calling them, so no factory is created until a member injection
   * actually runs.
   */
  public MainActivity_MembersInjector(
      Provider<DatabaseVMFactory> databaseVMFactoryProvider,
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider,
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
    this.databaseVMFactoryProvider = databaseVMFactoryProvider;
    this.categoryProductVmFactoryProvider = categoryProductVmFactoryProvider;
    this.coverPageVMFactoryProvider = coverPageVMFactoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DatabaseVMFactory> databaseVMFactoryProvider,
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider,
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
    return new MainActivity_MembersInjector(databaseVMFactoryProvider, categoryProductVmFactoryProvider, coverPageVMFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Null is rejected before any provider is asked, so a missing target never triggers a get()
    // call on a provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks the provider again; whether the activity receives a shared or a new factory
    // depends on how that provider was bound, not on this class.
    instance.databaseVMFactory = databaseVMFactoryProvider.get();
    instance.categoryProductVmFactory = categoryProductVmFactoryProvider.get();
    instance.coverPageVMFactory = coverPageVMFactoryProvider.get();
  }

  /**
   * Sets only databaseVMFactory and, unlike injectMembers, does not check instance for null first.
   */
  public static void injectDatabaseVMFactory(MainActivity instance,
      Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    instance.databaseVMFactory = databaseVMFactoryProvider.get();
  }

  public static void injectCategoryProductVmFactory(MainActivity instance,
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider) {
    instance.categoryProductVmFactory = categoryProductVmFactoryProvider.get();
  }

  public static void injectCoverPageVMFactory(MainActivity instance,
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
    instance.coverPageVMFactory = coverPageVMFactoryProvider.get();
  }
}
