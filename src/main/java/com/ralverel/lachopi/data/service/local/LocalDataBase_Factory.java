/*
 * Creates LocalDataBase instances for Dagger. Each one is constructed with a Context from the
 * provider, and the members injector then runs on it, so field or method injection happens only
 * after the constructor completes.
 */
package com.ralverel.lachopi.data.service.local;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LocalDataBase_Factory implements Factory<LocalDataBase> {
  private final MembersInjector<LocalDataBase> localDataBaseMembersInjector;

  private final Provider<Context> contextProvider;

  public LocalDataBase_Factory(
      MembersInjector<LocalDataBase> localDataBaseMembersInjector, Provider<Context> contextProvider) {
    this.localDataBaseMembersInjector = localDataBaseMembersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalDataBase get() {
    // Injected fields are still unset while the constructor runs and are filled only by this
    // injectMembers step.
    return MembersInjectors.injectMembers(localDataBaseMembersInjector, new LocalDataBase(contextProvider.get()));
  }

  public static Factory<LocalDataBase> create(
      MembersInjector<LocalDataBase> localDataBaseMembersInjector, Provider<Context> contextProvider) {
    return new LocalDataBase_Factory(localDataBaseMembersInjector, contextProvider);
  }
}
