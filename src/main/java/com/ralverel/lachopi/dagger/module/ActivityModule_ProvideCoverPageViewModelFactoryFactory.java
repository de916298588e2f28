/*
 * Adapts ActivityModule.provideCoverPageViewModelFactory to Dagger's Factory interface. It stores
 * the module and four providers and resolves nothing until get(). get() pulls a product
 * repository, a province repository and the two product use cases, passes them to the module, and
 * rejects a null result with a NullPointerException. Each call produces a new CoverPageVMFactory
 * because the module method is unscoped.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCoverPageViewModelFactoryFactory implements Factory<CoverPageVMFactory> {
  /**
   * The module instance whose provider method get() calls. It also holds the activity.
   */
  private final ActivityModule module;

  private final Provider<IProductRepository> productRepositoryProvider;

  private final Provider<IProvinceRepository> provinceRepositoryProvider;

  private final Provider<FetchProductsUseCase> fetchProductsUseCaseProvider;

  private final Provider<FetchBannerUseCase> fetchBannerUseCaseProvider;

  public ActivityModule_ProvideCoverPageViewModelFactoryFactory(
      ActivityModule module,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<IProvinceRepository> provinceRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider) {
    this.module = module;
    this.productRepositoryProvider = productRepositoryProvider;
    this.provinceRepositoryProvider = provinceRepositoryProvider;
    this.fetchProductsUseCaseProvider = fetchProductsUseCaseProvider;
    this.fetchBannerUseCaseProvider = fetchBannerUseCaseProvider;
  }

  /**
   * Arguments are fetched in the module method's parameter order: product repository, province
   * repository, products use case, banner use case.
   */
  @Override
  public CoverPageVMFactory get() {
    return Preconditions.checkNotNull(
        module.provideCoverPageViewModelFactory(
            productRepositoryProvider.get(), 
            provinceRepositoryProvider.get(), 
            fetchProductsUseCaseProvider.get(), 
            fetchBannerUseCaseProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, with the result typed as Factory<CoverPageVMFactory>.
   */
  public static Factory<CoverPageVMFactory> create(
      ActivityModule module,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<IProvinceRepository> provinceRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider) {
    return new ActivityModule_ProvideCoverPageViewModelFactoryFactory(
        module, 
        productRepositoryProvider, 
        provinceRepositoryProvider, 
        fetchProductsUseCaseProvider, 
        fetchBannerUseCaseProvider);
  }
}
