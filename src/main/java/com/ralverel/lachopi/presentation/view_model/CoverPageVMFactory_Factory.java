/*
 * Builds CoverPageVMFactory objects for Dagger by keeping one Provider for each constructor
 * dependency and asking each Provider for a value only when a factory is requested. Instances come
 * from the public constructor or from the static create method, which does the same thing. get is
 * then called whenever a CoverPageVMFactory is needed.
 */
package com.ralverel.lachopi.presentation.view_model;

import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoverPageVMFactory_Factory implements Factory<CoverPageVMFactory> {
  private final Provider<IProductRepository> productRepositoryProvider;

  private final Provider<IProvinceRepository> provinceRepositoryProvider;

  private final Provider<FetchProductsUseCase> fetchProductsUseCaseProvider;

  private final Provider<FetchBannerUseCase> fetchBannerUseCaseProvider;

  public CoverPageVMFactory_Factory(Provider<IProductRepository> productRepositoryProvider,
      Provider<IProvinceRepository> provinceRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.provinceRepositoryProvider = provinceRepositoryProvider;
    this.fetchProductsUseCaseProvider = fetchProductsUseCaseProvider;
    this.fetchBannerUseCaseProvider = fetchBannerUseCaseProvider;
  }

  @Override
  public CoverPageVMFactory get() {
    // Each call to get resolves all four providers again and returns a new factory object. Whether
    // the dependencies are shared between calls depends on how the providers are scoped. The
    // argument order must match the CoverPageVMFactory constructor: product repository, province
    // repository, products use case, banner use case.
    return new CoverPageVMFactory(productRepositoryProvider.get(), provinceRepositoryProvider.get(), fetchProductsUseCaseProvider.get(), fetchBannerUseCaseProvider.get());
  }

  /**
   * This static entry point only wraps the constructor. It returns the Factory interface type, so
   * callers do not depend on this concrete class.
   */
  public static Factory<CoverPageVMFactory> create(
      Provider<IProductRepository> productRepositoryProvider,
      Provider<IProvinceRepository> provinceRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider) {
    return new CoverPageVMFactory_Factory(productRepositoryProvider, provinceRepositoryProvider, fetchProductsUseCaseProvider, fetchBannerUseCaseProvider);
  }
}
