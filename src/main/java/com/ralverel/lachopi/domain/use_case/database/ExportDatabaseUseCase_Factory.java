/*
 * Creates ExportDatabaseUseCase objects for Dagger. On each get it takes a scheduler from each of
 * the two scheduler providers and a repository from the repository provider, constructs a new use
 * case from them, and hands that object to the members injector before returning it. No instance
 * is kept between calls. The static create method simply forwards its four arguments to the
 * constructor.
 */
package com.ralverel.lachopi.domain.use_case.database;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ExportDatabaseUseCase_Factory implements Factory<ExportDatabaseUseCase> {
  private final MembersInjector<ExportDatabaseUseCase> exportDatabaseUseCaseMembersInjector;

  private final Provider<Scheduler> executorThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  public ExportDatabaseUseCase_Factory(
      MembersInjector<ExportDatabaseUseCase> exportDatabaseUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    this.exportDatabaseUseCaseMembersInjector = exportDatabaseUseCaseMembersInjector;
    this.executorThreadProvider = executorThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public ExportDatabaseUseCase get() {
    // The use case must exist before injectMembers can apply any @Inject members to it. The
    // provider values are passed in constructor order: executor scheduler first, then the UI
    // scheduler, then the repository.
    return MembersInjectors.injectMembers(
        exportDatabaseUseCaseMembersInjector,
        new ExportDatabaseUseCase(
            executorThreadProvider.get(), uiThreadProvider.get(), databaseRepositoryProvider.get()));
  }

  public static Factory<ExportDatabaseUseCase> create(
      MembersInjector<ExportDatabaseUseCase> exportDatabaseUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    return new ExportDatabaseUseCase_Factory(
        exportDatabaseUseCaseMembersInjector,
        executorThreadProvider,
        uiThreadProvider,
        databaseRepositoryProvider);
  }
}
