/*
 * Wraps ApplicationModule.provideLachopiRepository as a Factory<ILaChopiRepository>. get()
 * resolves the concrete LaChopiRepository from its provider, passes it through the module, and
 * returns it under the interface type. A null result is rejected with a NullPointerException
 * carrying the shown message.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.data.repository.LaChopiRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLachopiRepositoryFactory implements Factory<ILaChopiRepository> {
  private final ApplicationModule module;

  private final Provider<LaChopiRepository> laChopiRepositoryProvider;

  public ApplicationModule_ProvideLachopiRepositoryFactory(
      ApplicationModule module, Provider<LaChopiRepository> laChopiRepositoryProvider) {
    this.module = module;
    this.laChopiRepositoryProvider = laChopiRepositoryProvider;
  }

  @Override
  public ILaChopiRepository get() {
    return Preconditions.checkNotNull(
        module.provideLachopiRepository(laChopiRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILaChopiRepository> create(
      ApplicationModule module, Provider<LaChopiRepository> laChopiRepositoryProvider) {
    return new ApplicationModule_ProvideLachopiRepositoryFactory(module, laChopiRepositoryProvider);
  }
}
