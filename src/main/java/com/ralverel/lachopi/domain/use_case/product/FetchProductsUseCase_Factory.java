/*
 * Supplies FetchProductsUseCase instances to Dagger. get pulls a scheduler from each of the two
 * scheduler providers and a repository from the third, builds a new use case from them and passes
 * it through the members injector, which returns the same object. create is only a static way to
 * build the factory from its four dependencies; nothing is constructed until get is called.
 */
package com.ralverel.lachopi.domain.use_case.product;

import com.ralverel.lachopi.domain.repository.IProductRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class FetchProductsUseCase_Factory implements Factory<FetchProductsUseCase> {
  /**
   * Applied to every new use case after its constructor has run.
   */
  private final MembersInjector<FetchProductsUseCase> fetchProductsUseCaseMembersInjector;

  private final Provider<Scheduler> executorThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<IProductRepository> productRepositoryProvider;

  public FetchProductsUseCase_Factory(
      MembersInjector<FetchProductsUseCase> fetchProductsUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IProductRepository> productRepositoryProvider) {
    this.fetchProductsUseCaseMembersInjector = fetchProductsUseCaseMembersInjector;
    this.executorThreadProvider = executorThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public FetchProductsUseCase get() {
    // A fresh use case per call means filter params set on one instance never leak into another.
    return MembersInjectors.injectMembers(
        fetchProductsUseCaseMembersInjector,
        new FetchProductsUseCase(
            executorThreadProvider.get(), uiThreadProvider.get(), productRepositoryProvider.get()));
  }

  public static Factory<FetchProductsUseCase> create(
      MembersInjector<FetchProductsUseCase> fetchProductsUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IProductRepository> productRepositoryProvider) {
    return new FetchProductsUseCase_Factory(
        fetchProductsUseCaseMembersInjector,
        executorThreadProvider,
        uiThreadProvider,
        productRepositoryProvider);
  }
}
