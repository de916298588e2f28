/*
 * Builds FetchBannerUseCase instances for Dagger. Each get call asks the three providers for the
 * executor scheduler, the UI scheduler and the repository, constructs a new use case with them,
 * and runs the members injector on it before returning it. The static create method only wraps the
 * four arguments in a factory, so no use case exists until get runs.
 */
package com.ralverel.lachopi.domain.use_case.product;

import com.ralverel.lachopi.domain.repository.IProductRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class FetchBannerUseCase_Factory implements Factory<FetchBannerUseCase> {
  /**
   * Runs on each new instance after the constructor, for any members marked for injection.
   */
  private final MembersInjector<FetchBannerUseCase> fetchBannerUseCaseMembersInjector;

  private final Provider<Scheduler> executorThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<IProductRepository> productRepositoryProvider;

  public FetchBannerUseCase_Factory(
      MembersInjector<FetchBannerUseCase> fetchBannerUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IProductRepository> productRepositoryProvider) {
    this.fetchBannerUseCaseMembersInjector = fetchBannerUseCaseMembersInjector;
    this.executorThreadProvider = executorThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public FetchBannerUseCase get() {
    // No instance is kept here: two get calls give two separate use cases, each with its own
    // limit.
    return MembersInjectors.injectMembers(
        fetchBannerUseCaseMembersInjector,
        new FetchBannerUseCase(
            executorThreadProvider.get(), uiThreadProvider.get(), productRepositoryProvider.get()));
  }

  public static Factory<FetchBannerUseCase> create(
      MembersInjector<FetchBannerUseCase> fetchBannerUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IProductRepository> productRepositoryProvider) {
    return new FetchBannerUseCase_Factory(
        fetchBannerUseCaseMembersInjector,
        executorThreadProvider,
        uiThreadProvider,
        productRepositoryProvider);
  }
}
