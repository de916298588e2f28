/*
 * Creates PreferencesDataBase instances for Dagger. Each get call builds one from the provided
 * Context, then hands it to the members injector so its injected members are filled before it is
 * returned.
 */
package com.ralverel.lachopi.data.service.local;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PreferencesDataBase_Factory implements Factory<PreferencesDataBase> {
  private final MembersInjector<PreferencesDataBase> preferencesDataBaseMembersInjector;

  private final Provider<Context> contextProvider;

  public PreferencesDataBase_Factory(
      MembersInjector<PreferencesDataBase> preferencesDataBaseMembersInjector,
      Provider<Context> contextProvider) {
    this.preferencesDataBaseMembersInjector = preferencesDataBaseMembersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesDataBase get() {
    // Builds a new object on every call; its injected fields stay unset inside the constructor and
    // are filled only by the injectMembers step.
    return MembersInjectors.injectMembers(preferencesDataBaseMembersInjector, new PreferencesDataBase(contextProvider.get()));
  }

  public static Factory<PreferencesDataBase> create(
      MembersInjector<PreferencesDataBase> preferencesDataBaseMembersInjector,
      Provider<Context> contextProvider) {
    return new PreferencesDataBase_Factory(preferencesDataBaseMembersInjector, contextProvider);
  }
}
