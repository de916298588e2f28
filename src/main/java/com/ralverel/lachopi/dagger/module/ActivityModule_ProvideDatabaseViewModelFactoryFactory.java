/*
 * Adapts ActivityModule.provideDatabaseViewModelFactory to Dagger's Factory interface. The
 * constructor captures the module and providers for the database repository, the
 * ILaChopiRepository and the export and import use cases. get() resolves all four in that order,
 * builds a new DatabaseVMFactory through the module, and throws NullPointerException with the
 * shown message if the module returns null. Because no scope applies, each call creates a fresh
 * factory object.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.use_case.database.ExportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.database.ImportDatabaseUseCase;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideDatabaseViewModelFactoryFactory implements Factory<DatabaseVMFactory> {
  private final ActivityModule module;

  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  private final Provider<ILaChopiRepository> laChopiRepositoryProvider;

  private final Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider;

  private final Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider;

  public ActivityModule_ProvideDatabaseViewModelFactoryFactory(
      ActivityModule module,
      Provider<IDatabaseRepository> databaseRepositoryProvider,
      Provider<ILaChopiRepository> laChopiRepositoryProvider,
      Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider,
      Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider) {
    this.module = module;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.laChopiRepositoryProvider = laChopiRepositoryProvider;
    this.exportDatabaseUseCaseProvider = exportDatabaseUseCaseProvider;
    this.importDatabaseUseCaseProvider = importDatabaseUseCaseProvider;
  }

  /**
   * The export and import use-case providers are resolved on every call, so their own scoping
   * decides whether instances repeat.
   */
  @Override
  public DatabaseVMFactory get() {
    return Preconditions.checkNotNull(
        module.provideDatabaseViewModelFactory(
            databaseRepositoryProvider.get(), 
            laChopiRepositoryProvider.get(), 
            exportDatabaseUseCaseProvider.get(), 
            importDatabaseUseCaseProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor, but typed as Factory<DatabaseVMFactory>.
   */
  public static Factory<DatabaseVMFactory> create(
      ActivityModule module,
      Provider<IDatabaseRepository> databaseRepositoryProvider,
      Provider<ILaChopiRepository> laChopiRepositoryProvider,
      Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider,
      Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider) {
    return new ActivityModule_ProvideDatabaseViewModelFactoryFactory(
        module, 
        databaseRepositoryProvider, 
        laChopiRepositoryProvider, 
        exportDatabaseUseCaseProvider, 
        importDatabaseUseCaseProvider);
  }
}
