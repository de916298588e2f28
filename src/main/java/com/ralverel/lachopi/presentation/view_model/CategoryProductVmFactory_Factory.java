/*
 * Creates CategoryProductVmFactory objects for Dagger through its Factory interface. It keeps one
 * Provider per dependency of that factory. get() pulls one value from each provider and passes the
 * values to the constructor in its parameter order. No members injector is involved here, so the
 * result is exactly what the constructor sets up. create is a static shortcut to the constructor.
 */
package com.ralverel.lachopi.presentation.view_model;

import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.use_case.categories.FetchCategoriesUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.domain.use_case.product.ProductsCountUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryProductVmFactory_Factory implements Factory<CategoryProductVmFactory> {
  /**
   * Providers are stored rather than their values, so nothing is fetched until get() runs.
   */
  private final Provider<ICategoryRepository> categoryRepositoryProvider;

  private final Provider<IProductRepository> productRepositoryProvider;

  private final Provider<FetchProductsUseCase> fetchProductsUseCaseProvider;

  private final Provider<FetchBannerUseCase> fetchBannerUseCaseProvider;

  private final Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider;

  private final Provider<ProductsCountUseCase> productsCountUseCaseProvider;

  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  public CategoryProductVmFactory_Factory(
      Provider<ICategoryRepository> categoryRepositoryProvider,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider,
      Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider,
      Provider<ProductsCountUseCase> productsCountUseCaseProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.fetchProductsUseCaseProvider = fetchProductsUseCaseProvider;
    this.fetchBannerUseCaseProvider = fetchBannerUseCaseProvider;
    this.fetchCategoriesUseCaseProvider = fetchCategoriesUseCaseProvider;
    this.productsCountUseCaseProvider = productsCountUseCaseProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public CategoryProductVmFactory get() {
    // Each call yields a new CategoryProductVmFactory holding the values the providers return at
    // that moment. Every view model that factory later creates reuses those same objects. Banner
    // comes before categories here to match the constructor's parameter order, even though that
    // constructor assigns its fields in another order.
    return new CategoryProductVmFactory(
        categoryRepositoryProvider.get(),
        productRepositoryProvider.get(),
        fetchProductsUseCaseProvider.get(),
        fetchBannerUseCaseProvider.get(),
        fetchCategoriesUseCaseProvider.get(),
        productsCountUseCaseProvider.get(),
        databaseRepositoryProvider.get());
  }

  /**
   * Static entry point that only forwards its arguments to the constructor.
   */
  public static Factory<CategoryProductVmFactory> create(
      Provider<ICategoryRepository> categoryRepositoryProvider,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider,
      Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider,
      Provider<ProductsCountUseCase> productsCountUseCaseProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    return new CategoryProductVmFactory_Factory(
        categoryRepositoryProvider,
        productRepositoryProvider,
        fetchProductsUseCaseProvider,
        fetchBannerUseCaseProvider,
        fetchCategoriesUseCaseProvider,
        productsCountUseCaseProvider,
        databaseRepositoryProvider);
  }
}
