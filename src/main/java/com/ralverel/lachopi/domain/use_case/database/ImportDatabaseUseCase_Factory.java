/*
 * Produces ImportDatabaseUseCase objects for Dagger. Every get call reads the executor and UI
 * schedulers and the repository from their providers, constructs a new use case, and runs it
 * through the members injector before returning it. Instances are never reused, so each call
 * yields a fresh one. The static create method wraps the constructor and takes the same four
 * arguments in the same order.
 */
package com.ralverel.lachopi.domain.use_case.database;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ImportDatabaseUseCase_Factory implements Factory<ImportDatabaseUseCase> {
  private final MembersInjector<ImportDatabaseUseCase> importDatabaseUseCaseMembersInjector;

  private final Provider<Scheduler> executorThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  public ImportDatabaseUseCase_Factory(
      MembersInjector<ImportDatabaseUseCase> importDatabaseUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    this.importDatabaseUseCaseMembersInjector = importDatabaseUseCaseMembersInjector;
    this.executorThreadProvider = executorThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public ImportDatabaseUseCase get() {
    // Member injection can only run on an object that already exists, so the use case is
    // constructed first. The provider arguments match the constructor's order: executor scheduler,
    // UI scheduler, then repository.
    return MembersInjectors.injectMembers(
        importDatabaseUseCaseMembersInjector,
        new ImportDatabaseUseCase(
            executorThreadProvider.get(), uiThreadProvider.get(), databaseRepositoryProvider.get()));
  }

  public static Factory<ImportDatabaseUseCase> create(
      MembersInjector<ImportDatabaseUseCase> importDatabaseUseCaseMembersInjector,
      Provider<Scheduler> executorThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    return new ImportDatabaseUseCase_Factory(
        importDatabaseUseCaseMembersInjector,
        executorThreadProvider,
        uiThreadProvider,
        databaseRepositoryProvider);
  }
}
