/*
 * Wraps ActivityModule.provideExecutorThread as a Factory<Scheduler>: get() returns the module's
 * I/O scheduler and throws NullPointerException if the module ever returns null.
 */
package com.ralverel.lachopi.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ActivityModule_ProvideExecutorThreadFactory implements Factory<Scheduler> {
  private final ActivityModule module;

  public ActivityModule_ProvideExecutorThreadFactory(ActivityModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here; each call asks the module again, which returns RxJava's shared
   * Schedulers.io() instance.
   */
  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.provideExecutorThread(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(ActivityModule module) {
    return new ActivityModule_ProvideExecutorThreadFactory(module);
  }
}
