/*
 * Wraps ApplicationModule.provideMetaRepository as a Factory<IDatabaseRepository>. get() resolves
 * the concrete DatabaseRepository, passes it through the module and returns it under the interface
 * type. A null result is rejected with a NullPointerException carrying the shown message.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.data.repository.DatabaseRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMetaRepositoryFactory implements Factory<IDatabaseRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public ApplicationModule_ProvideMetaRepositoryFactory(
      ApplicationModule module, Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.module = module;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public IDatabaseRepository get() {
    return Preconditions.checkNotNull(
        module.provideMetaRepository(databaseRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDatabaseRepository> create(
      ApplicationModule module, Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new ApplicationModule_ProvideMetaRepositoryFactory(module, databaseRepositoryProvider);
  }
}
