/*
 * Supplies DatabaseVMFactory objects to Dagger, keeping one Provider for each of its four
 * constructor arguments. A new DatabaseVMFactory is built on every get call from whatever the
 * providers return at that moment.
 */
package com.ralverel.lachopi.presentation.view_model;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.use_case.database.ExportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.database.ImportDatabaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseVMFactory_Factory implements Factory<DatabaseVMFactory> {
  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  private final Provider<ILaChopiRepository> laChopiRepositoryProvider;

  private final Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider;

  private final Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider;

  public DatabaseVMFactory_Factory(Provider<IDatabaseRepository> databaseRepositoryProvider,
      Provider<ILaChopiRepository> laChopiRepositoryProvider,
      Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider,
      Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.laChopiRepositoryProvider = laChopiRepositoryProvider;
    this.exportDatabaseUseCaseProvider = exportDatabaseUseCaseProvider;
    this.importDatabaseUseCaseProvider = importDatabaseUseCaseProvider;
  }

  @Override
  public DatabaseVMFactory get() {
    // Arguments go in the order database repository, La Chopi repository, export use case, import
    // use case, which must match the DatabaseVMFactory constructor. Scoping of the providers
    // decides whether repeated calls share these dependencies.
    return new DatabaseVMFactory(databaseRepositoryProvider.get(), laChopiRepositoryProvider.get(), exportDatabaseUseCaseProvider.get(), importDatabaseUseCaseProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor and exposes the result as the Factory
   * interface.
   */
  public static Factory<DatabaseVMFactory> create(
      Provider<IDatabaseRepository> databaseRepositoryProvider,
      Provider<ILaChopiRepository> laChopiRepositoryProvider,
      Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider,
      Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider) {
    return new DatabaseVMFactory_Factory(databaseRepositoryProvider, laChopiRepositoryProvider, exportDatabaseUseCaseProvider, importDatabaseUseCaseProvider);
  }
}
