/*
 * Wraps ActivityModule.provideUiThread as a Factory<Scheduler>: get() returns the main-thread
 * scheduler and throws NullPointerException if the module returns null.
 */
package com.ralverel.lachopi.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ActivityModule_ProvideUiThreadFactory implements Factory<Scheduler> {
  private final ActivityModule module;

  public ActivityModule_ProvideUiThreadFactory(ActivityModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every request. The module in turn returns AndroidSchedulers.mainThread().
   */
  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.provideUiThread(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(ActivityModule module) {
    return new ActivityModule_ProvideUiThreadFactory(module);
  }
}
