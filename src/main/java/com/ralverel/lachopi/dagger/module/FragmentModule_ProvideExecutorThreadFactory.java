/*
 * Exposes the RxJava Scheduler returned by FragmentModule's provideExecutorThread as a Factory;
 * each get() calls the module again and throws NullPointerException if it returns null.
 */
package com.ralverel.lachopi.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class FragmentModule_ProvideExecutorThreadFactory implements Factory<Scheduler> {
  private final FragmentModule module;

  public FragmentModule_ProvideExecutorThreadFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.provideExecutorThread(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The component uses this to tie the factory to its module instance.
   */
  public static Factory<Scheduler> create(FragmentModule module) {
    return new FragmentModule_ProvideExecutorThreadFactory(module);
  }
}
