/*
 * Dagger members injector for FavoriteFragment. It stores three providers at construction, and on
 * each injectMembers call it fills the two view model factories that ProductFragment declares,
 * through ProductFragment_MembersInjector, followed by this fragment's own databaseVMFactory. Each
 * call takes its values from the providers at that moment.
 */
package com.ralverel.lachopi.presentation.fragment.favorite;

import com.ralverel.lachopi.presentation.fragment.product.ProductFragment_MembersInjector;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteFragment_MembersInjector implements MembersInjector<FavoriteFragment> {
  private final Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider;

  private final Provider<CoverPageVMFactory> coverPageVMFactoryProvider;

  private final Provider<DatabaseVMFactory> databaseVMFactoryProvider;

  public FavoriteFragment_MembersInjector(
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider,
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider,
      Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    this.categoryProductVmFactoryProvider = categoryProductVmFactoryProvider;
    this.coverPageVMFactoryProvider = coverPageVMFactoryProvider;
    this.databaseVMFactoryProvider = databaseVMFactoryProvider;
  }

  public static MembersInjector<FavoriteFragment> create(
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider,
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider,
      Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    return new FavoriteFragment_MembersInjector(categoryProductVmFactoryProvider,
        coverPageVMFactoryProvider, databaseVMFactoryProvider);
  }

  @Override
  public void injectMembers(FavoriteFragment instance) {
    // Rejects a null fragment before any provider is used, so nothing is partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, then the subclass field, following the class hierarchy.
    ProductFragment_MembersInjector.injectCategoryProductVmFactory(instance, categoryProductVmFactoryProvider);
    ProductFragment_MembersInjector.injectCoverPageVMFactory(instance, coverPageVMFactoryProvider);
    instance.databaseVMFactory = databaseVMFactoryProvider.get();
  }

  /**
   * Sets only databaseVMFactory, without the null check injectMembers performs, for callers that
   * inject this single field.
   */
  public static void injectDatabaseVMFactory(
      FavoriteFragment instance, Provider<DatabaseVMFactory> databaseVMFactoryProvider) {
    instance.databaseVMFactory = databaseVMFactoryProvider.get();
  }
}
