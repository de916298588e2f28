/*
 * Adapts ActivityModule.provideCategoryProductViewModelFactory to Dagger's Factory interface. The
 * constructor or create() only stores the module and one Provider per argument. Nothing is
 * resolved until get(), which pulls a value from each provider in the order the module method
 * declares its parameters and passes them in. A null result is turned into a NullPointerException
 * carrying the message shown, so consumers never see a null binding. Because the module method is
 * unscoped, each get() yields a new CategoryProductVmFactory.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.use_case.categories.FetchCategoriesUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.domain.use_case.product.ProductsCountUseCase;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCategoryProductViewModelFactoryFactory implements Factory<CategoryProductVmFactory> {
  /**
   * The module whose provider method is called. Because it holds an Activity, this factory keeps
   * that activity reachable while it lives.
   */
  private final ActivityModule module;

  /**
   * Each Provider field is read only inside get(). Whether instances are shared depends on the
   * scope of the binding behind it, not on this class.
   */
  private final Provider<ICategoryRepository> categoryRepositoryProvider;

  private final Provider<IProductRepository> productRepositoryProvider;

  private final Provider<FetchProductsUseCase> fetchProductsUseCaseProvider;

  private final Provider<FetchBannerUseCase> fetchBannerUseCaseProvider;

  private final Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider;

  private final Provider<ProductsCountUseCase> productsCountUseCaseProvider;

  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  public ActivityModule_ProvideCategoryProductViewModelFactoryFactory(
      ActivityModule module,
      Provider<ICategoryRepository> categoryRepositoryProvider,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider,
      Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider,
      Provider<ProductsCountUseCase> productsCountUseCaseProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    this.module = module;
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
    return Preconditions.checkNotNull(
        module.provideCategoryProductViewModelFactory(
            categoryRepositoryProvider.get(), 
            productRepositoryProvider.get(), 
            fetchProductsUseCaseProvider.get(), 
            fetchBannerUseCaseProvider.get(), 
            fetchCategoriesUseCaseProvider.get(), 
            productsCountUseCaseProvider.get(), 
            databaseRepositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor, but the result is typed as Factory<CategoryProductVmFactory>
   * rather than the concrete class.
   */
  public static Factory<CategoryProductVmFactory> create(
      ActivityModule module,
      Provider<ICategoryRepository> categoryRepositoryProvider,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider,
      Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider,
      Provider<ProductsCountUseCase> productsCountUseCaseProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    return new ActivityModule_ProvideCategoryProductViewModelFactoryFactory(
        module, 
        categoryRepositoryProvider, 
        productRepositoryProvider, 
        fetchProductsUseCaseProvider, 
        fetchBannerUseCaseProvider, 
        fetchCategoriesUseCaseProvider, 
        productsCountUseCaseProvider, 
        databaseRepositoryProvider);
  }
}
