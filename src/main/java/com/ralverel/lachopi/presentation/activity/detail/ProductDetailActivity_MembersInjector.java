/*
 * Sets the injected CategoryProductVmFactory field of a ProductDetailActivity by calling get on
 * the held provider each time an instance is injected.
 */
package com.ralverel.lachopi.presentation.activity.detail;

import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductDetailActivity_MembersInjector
    implements MembersInjector<ProductDetailActivity> {
  private final Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider;

  public ProductDetailActivity_MembersInjector(
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider) {
    this.categoryProductVmFactoryProvider = categoryProductVmFactoryProvider;
  }

  public static MembersInjector<ProductDetailActivity> create(
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider) {
    return new ProductDetailActivity_MembersInjector(categoryProductVmFactoryProvider);
  }

  @Override
  public void injectMembers(ProductDetailActivity instance) {
    // A null target fails at once with a NullPointerException rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoryProductVmFactory = categoryProductVmFactoryProvider.get();
  }

  /**
   * Static form that sets the field on a given instance from a provider without building an
   * injector; unlike injectMembers, it does no null check.
   */
  public static void injectCategoryProductVmFactory(
      ProductDetailActivity instance,
      Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider) {
    instance.categoryProductVmFactory = categoryProductVmFactoryProvider.get();
  }
}
