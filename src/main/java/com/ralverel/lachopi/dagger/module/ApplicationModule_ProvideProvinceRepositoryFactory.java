/*
 * Binds IProvinceRepository for the component by passing a ProvinceRepository from its provider
 * through ApplicationModule's provideProvinceRepository. The class holds no state beyond its two
 * constructor arguments, so the provider and the component's scoping decide whether instances are
 * shared.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.data.repository.ProvinceRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideProvinceRepositoryFactory
    implements Factory<IProvinceRepository> {
  private final ApplicationModule module;

  private final Provider<ProvinceRepository> provinceRepositoryProvider;

  public ApplicationModule_ProvideProvinceRepositoryFactory(
      ApplicationModule module, Provider<ProvinceRepository> provinceRepositoryProvider) {
    this.module = module;
    this.provinceRepositoryProvider = provinceRepositoryProvider;
  }

  @Override
  public IProvinceRepository get() {
    // The repository is fetched from the provider on each call, and the module's result is then
    // null-checked; null throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideProvinceRepository(provinceRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IProvinceRepository> create(
      ApplicationModule module, Provider<ProvinceRepository> provinceRepositoryProvider) {
    return new ApplicationModule_ProvideProvinceRepositoryFactory(module, provinceRepositoryProvider);
  }
}
