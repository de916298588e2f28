/*
 * Wraps ApplicationModule.createLaChopiService as a Factory<ILaChopiService>. get() builds the
 * service through the module and throws NullPointerException with the shown message if the result
 * is null. Sharing one instance relies on the @Singleton scope applied around this factory.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.data.scrap.service.ILaChopiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_CreateLaChopiServiceFactory implements Factory<ILaChopiService> {
  private final ApplicationModule module;

  public ApplicationModule_CreateLaChopiServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Each direct call runs the module method again, and the module method builds a Retrofit client
   * and a new service proxy.
   */
  @Override
  public ILaChopiService get() {
    return Preconditions.checkNotNull(
        module.createLaChopiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILaChopiService> create(ApplicationModule module) {
    return new ApplicationModule_CreateLaChopiServiceFactory(module);
  }
}
