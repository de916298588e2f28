/*
 * Wraps ApplicationModule.provideLocalDatabase as a Factory<LocalDataBase>. get() takes the
 * Context from its provider and has the module build a LocalDataBase from it. A null result throws
 * NullPointerException.
 */
package com.ralverel.lachopi.dagger.module;

import android.content.Context;

import com.ralverel.lachopi.data.service.local.LocalDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocalDatabaseFactory implements Factory<LocalDataBase> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideLocalDatabaseFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The binding is unscoped, so every call builds a new LocalDataBase from the singleton
   * application Context.
   */
  @Override
  public LocalDataBase get() {
    return Preconditions.checkNotNull(
        module.provideLocalDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalDataBase> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideLocalDatabaseFactory(module, contextProvider);
  }
}
