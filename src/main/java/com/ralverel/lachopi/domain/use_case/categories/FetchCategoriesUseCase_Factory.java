/*
 * Builds FetchCategoriesUseCase instances for Dagger. Each get call takes fresh values from the
 * executor, UI and repository providers, constructs a new use case, then passes it through the
 * members injector before returning it. Nothing is cached, so every get yields a separate
 * instance. The static create method is a shortcut for the constructor and takes the same four
 * arguments in the same order.
 */
package com.ralverel.lachopi.domain.use_case.categories;

import com.ralverel.lachopi.domain.repository.ICategoryRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class FetchCategoriesUseCase_Factory implements Factory<FetchCategoriesUseCase> {
  private final MembersInjector<FetchCategoriesUseCase> fetchCategoriesUseCaseMembersInjector;

  private final Provider<Scheduler> executorThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<ICategoryRepository> categoryRepositoryProvider;

  public FetchCategoriesUseCase_Factory(
      MembersInjector<FetchCategoriesUseCase> fetchCategoriesUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<ICategoryRepository> categoryRepositoryProvider) {
    this.fetchCategoriesUseCaseMembersInjector = fetchCategoriesUseCaseMembersInjector;
    this.executorThreadProvider = executorThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public FetchCategoriesUseCase get() {
    // Construction has to come first, because injectMembers needs an existing instance to set any
    // @Inject fields or methods on. The three provider calls follow the constructor's parameter
    // order: executor scheduler, UI scheduler, then repository.
    return MembersInjectors.injectMembers(
        fetchCategoriesUseCaseMembersInjector,
        new FetchCategoriesUseCase(
            executorThreadProvider.get(), uiThreadProvider.get(), categoryRepositoryProvider.get()));
  }

  public static Factory<FetchCategoriesUseCase> create(
      MembersInjector<FetchCategoriesUseCase> fetchCategoriesUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<ICategoryRepository> categoryRepositoryProvider) {
    return new FetchCategoriesUseCase_Factory(
        fetchCategoriesUseCaseMembersInjector,
        executorThreadProvider,
        uiThreadProvider,
        categoryRepositoryProvider);
  }
}
