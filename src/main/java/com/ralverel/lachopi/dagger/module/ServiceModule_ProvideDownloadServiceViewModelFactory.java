/*
 * Turns ServiceModule's provideDownloadServiceViewModel into a Factory of
 * DownloadServiceViewModel. The component supplies the module and an IDatabaseRepository provider.
 * get() resolves the repository, lets the module build the view model and rejects a null result.
 * Any caching for the service scope is applied by the component around this factory, not here.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.presentation.service.DownloadServiceViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideDownloadServiceViewModelFactory implements Factory<DownloadServiceViewModel> {
  private final ServiceModule module;

  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  public ServiceModule_ProvideDownloadServiceViewModelFactory(
      ServiceModule module, Provider<IDatabaseRepository> databaseRepositoryProvider) {
    this.module = module;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public DownloadServiceViewModel get() {
    // Each call builds a new view model through the module method.
    return Preconditions.checkNotNull(
        module.provideDownloadServiceViewModel(databaseRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadServiceViewModel> create(
      ServiceModule module, Provider<IDatabaseRepository> databaseRepositoryProvider) {
    return new ServiceModule_ProvideDownloadServiceViewModelFactory(module, databaseRepositoryProvider);
  }
}
