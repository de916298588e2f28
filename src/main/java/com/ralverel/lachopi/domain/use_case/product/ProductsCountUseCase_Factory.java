/*
 * Creates ProductsCountUseCase objects for Dagger. On each get it reads the executor scheduler,
 * the UI scheduler and the repository from their providers, calls the use case constructor with
 * them, then runs the members injector over the result before handing it back. The static create
 * method just packs the four dependencies into a factory, deferring all construction to get.
 */
package com.ralverel.lachopi.domain.use_case.product;

import com.ralverel.lachopi.domain.repository.IProductRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ProductsCountUseCase_Factory implements Factory<ProductsCountUseCase> {
  /**
   * Runs after construction for any members marked for injection.
   */
  private final MembersInjector<ProductsCountUseCase> productsCountUseCaseMembersInjector;

  private final Provider<Scheduler> executorThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<IProductRepository> productRepositoryProvider;

  public ProductsCountUseCase_Factory(
      MembersInjector<ProductsCountUseCase> productsCountUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IProductRepository> productRepositoryProvider) {
    this.productsCountUseCaseMembersInjector = productsCountUseCaseMembersInjector;
    this.executorThreadProvider = executorThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public ProductsCountUseCase get() {
    // Every call yields a separate use case, so each caller's filter stays on its own instance.
    return MembersInjectors.injectMembers(
        productsCountUseCaseMembersInjector,
        new ProductsCountUseCase(
            executorThreadProvider.get(), uiThreadProvider.get(), productRepositoryProvider.get()));
  }

  public static Factory<ProductsCountUseCase> create(
      MembersInjector<ProductsCountUseCase> productsCountUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IProductRepository> productRepositoryProvider) {
    return new ProductsCountUseCase_Factory(
        productsCountUseCaseMembersInjector,
        executorThreadProvider,
        uiThreadProvider,
        productRepositoryProvider);
  }
}
