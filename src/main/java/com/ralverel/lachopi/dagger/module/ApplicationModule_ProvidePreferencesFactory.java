package com.ralverel.lachopi.dagger.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No caching here, so each get() calls providePreferences again. The component wraps it in
 * DoubleCheck.
 */
public final class ApplicationModule_ProvidePreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * A null from the module throws NullPointerException. Otherwise the preferences are returned.
   */
  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePreferencesFactory(module);
  }
}
