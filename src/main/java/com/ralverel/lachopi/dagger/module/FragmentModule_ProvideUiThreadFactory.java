/*
 * Wraps FragmentModule's provideUiThread as a Factory of Scheduler, calling the module on each
 * get() and rejecting a null result.
 */
package com.ralverel.lachopi.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class FragmentModule_ProvideUiThreadFactory implements Factory<Scheduler> {
  private final FragmentModule module;

  public FragmentModule_ProvideUiThreadFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.provideUiThread(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * It returns the same Scheduler type as the executor factory, so mixing up the two would still
   * compile.
   */
  public static Factory<Scheduler> create(FragmentModule module) {
    return new FragmentModule_ProvideUiThreadFactory(module);
  }
}
