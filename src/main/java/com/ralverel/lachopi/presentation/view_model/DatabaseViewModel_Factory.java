/*
 * Builds a DatabaseViewModel on request for Dagger. Each get() call asks four providers for a
 * value and passes them to the constructor in a fixed order. It then runs the members injector on
 * the new object before returning it. The factory keeps no state beyond the five references handed
 * to its constructor, and the static create method only wraps that constructor.
 */
package com.ralverel.lachopi.presentation.view_model;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.use_case.database.ExportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.database.ImportDatabaseUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DatabaseViewModel_Factory implements Factory<DatabaseViewModel> {
  /**
   * Applied after construction, so any field or method injection on DatabaseViewModel runs on an
   * object that is already built.
   */
  private final MembersInjector<DatabaseViewModel> databaseViewModelMembersInjector;

  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  private final Provider<ILaChopiRepository> laChopiRepositoryProvider;

  private final Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider;

  private final Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider;

  public DatabaseViewModel_Factory(
      MembersInjector<DatabaseViewModel> databaseViewModelMembersInjector,
      Provider<IDatabaseRepository> databaseRepositoryProvider,
      Provider<ILaChopiRepository> laChopiRepositoryProvider,
      Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider,
      Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider) {
    this.databaseViewModelMembersInjector = databaseViewModelMembersInjector;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.laChopiRepositoryProvider = laChopiRepositoryProvider;
    this.exportDatabaseUseCaseProvider = exportDatabaseUseCaseProvider;
    this.importDatabaseUseCaseProvider = importDatabaseUseCaseProvider;
  }

  @Override
  public DatabaseViewModel get() {
    // Providers are queried on every call, so whether two view models share a dependency depends
    // on each provider's own scoping. The argument order here must match the DatabaseViewModel
    // constructor.
    return MembersInjectors.injectMembers(
        databaseViewModelMembersInjector,
        new DatabaseViewModel(
            databaseRepositoryProvider.get(),
            laChopiRepositoryProvider.get(),
            exportDatabaseUseCaseProvider.get(),
            importDatabaseUseCaseProvider.get()));
  }

  /**
   * Hands back the factory typed as Factory, which is the form callers receive. It adds no checks
   * of its own on the providers.
   */
  public static Factory<DatabaseViewModel> create(
      MembersInjector<DatabaseViewModel> databaseViewModelMembersInjector,
      Provider<IDatabaseRepository> databaseRepositoryProvider,
      Provider<ILaChopiRepository> laChopiRepositoryProvider,
      Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider,
      Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider) {
    return new DatabaseViewModel_Factory(
        databaseViewModelMembersInjector,
        databaseRepositoryProvider,
        laChopiRepositoryProvider,
        exportDatabaseUseCaseProvider,
        importDatabaseUseCaseProvider);
  }
}
