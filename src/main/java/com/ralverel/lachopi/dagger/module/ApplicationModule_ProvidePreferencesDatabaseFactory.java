/*
 * Wraps ApplicationModule.providePreferencesDatabase as a Factory<PreferencesDataBase>. get()
 * takes the Context from its provider and lets the module build a PreferencesDataBase from it. A
 * null result throws NullPointerException with the shown message.
 */
package com.ralverel.lachopi.dagger.module;

import android.content.Context;

import com.ralverel.lachopi.data.service.local.PreferencesDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesDatabaseFactory implements Factory<PreferencesDataBase> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePreferencesDatabaseFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The module method is unscoped, so each call yields a new PreferencesDataBase built on the same
   * application Context.
   */
  @Override
  public PreferencesDataBase get() {
    return Preconditions.checkNotNull(
        module.providePreferencesDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferencesDataBase> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePreferencesDatabaseFactory(module, contextProvider);
  }
}
