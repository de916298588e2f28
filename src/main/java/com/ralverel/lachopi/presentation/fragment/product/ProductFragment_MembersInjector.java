/*
 * Fills the two @Inject view-model factory fields of a ProductFragment from Dagger providers.
 * injectMembers takes one instance from each provider on every call and rejects a null fragment
 * with a NullPointerException. The static helpers set one field each. The fields are protected, so
 * this class lives in the same package to reach them.
 */
package com.ralverel.lachopi.presentation.fragment.product;

import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductFragment_MembersInjector implements MembersInjector<ProductFragment> {
  private final Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider;

  private final Provider<CoverPageVMFactory> coverPageVMFactoryProvider;

  public ProductFragment_MembersInjector(
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider,
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
    this.categoryProductVmFactoryProvider = categoryProductVmFactoryProvider;
    this.coverPageVMFactoryProvider = coverPageVMFactoryProvider;
  }

  public static MembersInjector<ProductFragment> create(
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider,
      Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
    return new ProductFragment_MembersInjector(
        categoryProductVmFactoryProvider, coverPageVMFactoryProvider);
  }

  @Override
  public void injectMembers(ProductFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both factories must be set before setupViewModels uses them in onCreateView.
    instance.categoryProductVmFactory = categoryProductVmFactoryProvider.get();
    instance.coverPageVMFactory = coverPageVMFactoryProvider.get();
  }

  public static void injectCategoryProductVmFactory(
      ProductFragment instance, Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider) {
    instance.categoryProductVmFactory = categoryProductVmFactoryProvider.get();
  }

  public static void injectCoverPageVMFactory(
      ProductFragment instance, Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
    instance.coverPageVMFactory = coverPageVMFactoryProvider.get();
  }
}
