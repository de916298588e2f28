/*
 * Creates CoverPageViewModel objects for Dagger. One Provider per constructor argument supplies
 * the dependencies, and a MembersInjector is then applied to the new object. Every get call builds
 * a fresh view model, so the constructor's call to init and its paging defaults run again each
 * time.
 */
package com.ralverel.lachopi.presentation.view_model;

import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CoverPageViewModel_Factory implements Factory<CoverPageViewModel> {
  /**
   * Applied after construction to fill any injected fields or methods of the view model.
   * MembersInjectors.injectMembers returns the instance it was given, so get returns the injected
   * view model.
   */
  private final MembersInjector<CoverPageViewModel> coverPageViewModelMembersInjector;

  private final Provider<IProductRepository> productRepositoryProvider;

  private final Provider<IProvinceRepository> provinceRepositoryProvider;

  private final Provider<FetchProductsUseCase> fetchProductsUseCaseProvider;

  private final Provider<FetchBannerUseCase> fetchBannerUseCaseProvider;

  public CoverPageViewModel_Factory(
      MembersInjector<CoverPageViewModel> coverPageViewModelMembersInjector,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<IProvinceRepository> provinceRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider) {
    this.coverPageViewModelMembersInjector = coverPageViewModelMembersInjector;
    this.productRepositoryProvider = productRepositoryProvider;
    this.provinceRepositoryProvider = provinceRepositoryProvider;
    this.fetchProductsUseCaseProvider = fetchProductsUseCaseProvider;
    this.fetchBannerUseCaseProvider = fetchBannerUseCaseProvider;
  }

  @Override
  public CoverPageViewModel get() {
    // Constructor arguments are resolved in the order product repository, province repository,
    // fetch-products use case, fetch-banner use case, which must match the CoverPageViewModel
    // constructor.
    return MembersInjectors.injectMembers(coverPageViewModelMembersInjector, new CoverPageViewModel(productRepositoryProvider.get(), provinceRepositoryProvider.get(), fetchProductsUseCaseProvider.get(), fetchBannerUseCaseProvider.get()));
  }

  /**
   * Static entry point that only forwards its five arguments to the constructor in the same order.
   */
  public static Factory<CoverPageViewModel> create(
      MembersInjector<CoverPageViewModel> coverPageViewModelMembersInjector,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<IProvinceRepository> provinceRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider) {
    return new CoverPageViewModel_Factory(coverPageViewModelMembersInjector, productRepositoryProvider, provinceRepositoryProvider, fetchProductsUseCaseProvider, fetchBannerUseCaseProvider);
  }
}
