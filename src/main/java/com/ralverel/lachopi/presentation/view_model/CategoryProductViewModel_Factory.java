/*
 * Builds CategoryProductViewModel instances for Dagger through its Factory interface. The
 * constructor stores a members injector and one Provider per view-model dependency. get() asks
 * each provider for a value, passes the values to the view model constructor in its parameter
 * order, then runs the members injector on the new object and returns it. Every get() call builds
 * a new view model, so the view model's init runs each time. create is a static shortcut to the
 * constructor.
 */
package com.ralverel.lachopi.presentation.view_model;

import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.use_case.categories.FetchCategoriesUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.domain.use_case.product.ProductsCountUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CategoryProductViewModel_Factory implements Factory<CategoryProductViewModel> {
  /**
   * Member injection is applied after construction, so anything it sets is not yet present while
   * the view model's constructor and init run.
   */
  private final MembersInjector<CategoryProductViewModel> categoryProductViewModelMembersInjector;

  /**
   * One Provider per constructor parameter. Whether its get() hands back a shared or a fresh
   * object is up to the provider, not this class.
   */
  private final Provider<ICategoryRepository> categoryRepositoryProvider;

  private final Provider<IProductRepository> productRepositoryProvider;

  private final Provider<FetchProductsUseCase> fetchProductsUseCaseProvider;

  private final Provider<FetchBannerUseCase> fetchBannerUseCaseProvider;

  private final Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider;

  private final Provider<ProductsCountUseCase> productsCountUseCaseProvider;

  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  public CategoryProductViewModel_Factory(
      MembersInjector<CategoryProductViewModel> categoryProductViewModelMembersInjector,
      Provider<ICategoryRepository> categoryRepositoryProvider,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider,
      Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider,
      Provider<ProductsCountUseCase> productsCountUseCaseProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    this.categoryProductViewModelMembersInjector = categoryProductViewModelMembersInjector;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.fetchProductsUseCaseProvider = fetchProductsUseCaseProvider;
    this.fetchBannerUseCaseProvider = fetchBannerUseCaseProvider;
    this.fetchCategoriesUseCaseProvider = fetchCategoriesUseCaseProvider;
    this.productsCountUseCaseProvider = productsCountUseCaseProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public CategoryProductViewModel get() {
    // The providers are queried on each call in the constructor's parameter order. If the view
    // model constructor's parameters are reordered, these arguments must be reordered to match.
    return MembersInjectors.injectMembers(
        categoryProductViewModelMembersInjector,
        new CategoryProductViewModel(
            categoryRepositoryProvider.get(),
            productRepositoryProvider.get(),
            fetchProductsUseCaseProvider.get(),
            fetchBannerUseCaseProvider.get(),
            fetchCategoriesUseCaseProvider.get(),
            productsCountUseCaseProvider.get(),
            databaseRepositoryProvider.get()));
  }

  /**
   * Static entry point that only forwards its arguments to the constructor.
   */
  public static Factory<CategoryProductViewModel> create(
      MembersInjector<CategoryProductViewModel> categoryProductViewModelMembersInjector,
      Provider<ICategoryRepository> categoryRepositoryProvider,
      Provider<IProductRepository> productRepositoryProvider,
      Provider<FetchProductsUseCase> fetchProductsUseCaseProvider,
      Provider<FetchBannerUseCase> fetchBannerUseCaseProvider,
      Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider,
      Provider<ProductsCountUseCase> productsCountUseCaseProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    return new CategoryProductViewModel_Factory(
        categoryProductViewModelMembersInjector,
        categoryRepositoryProvider,
        productRepositoryProvider,
        fetchProductsUseCaseProvider,
        fetchBannerUseCaseProvider,
        fetchCategoriesUseCaseProvider,
        productsCountUseCaseProvider,
        databaseRepositoryProvider);
  }
}
