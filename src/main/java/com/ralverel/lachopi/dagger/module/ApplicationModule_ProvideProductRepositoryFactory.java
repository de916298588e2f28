/*
 * Adapts ApplicationModule's provideProductRepository binding to Dagger's Factory interface, so
 * the component can obtain an IProductRepository backed by the concrete ProductRepository. Nothing
 * is cached here: each get() asks the provider again and calls the module again.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.data.repository.ProductRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideProductRepositoryFactory implements Factory<IProductRepository> {
  private final ApplicationModule module;

  private final Provider<ProductRepository> repositoryProvider;

  public ApplicationModule_ProvideProductRepositoryFactory(
      ApplicationModule module, Provider<ProductRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IProductRepository get() {
    // A null return from the module becomes a NullPointerException with this message instead of
    // reaching an injection site.
    return Preconditions.checkNotNull(
        module.provideProductRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IProductRepository> create(
      ApplicationModule module, Provider<ProductRepository> repositoryProvider) {
    return new ApplicationModule_ProvideProductRepositoryFactory(module, repositoryProvider);
  }
}
