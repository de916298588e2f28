/*
 * Wraps ApplicationModule.provideCategoryRepository as a Factory<ICategoryRepository>. It keeps a
 * provider for the concrete CategoryRepository and, in get(), resolves that provider and hands the
 * object to the module, which returns it unchanged under the interface type. A null result becomes
 * a NullPointerException carrying the shown message.
 */
package com.ralverel.lachopi.dagger.module;

import com.ralverel.lachopi.data.repository.CategoryRepository;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCategoryRepositoryFactory implements Factory<ICategoryRepository> {
  private final ApplicationModule module;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  public ApplicationModule_ProvideCategoryRepositoryFactory(
      ApplicationModule module, Provider<CategoryRepository> categoryRepositoryProvider) {
    this.module = module;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public ICategoryRepository get() {
    return Preconditions.checkNotNull(
        module.provideCategoryRepository(categoryRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICategoryRepository> create(
      ApplicationModule module, Provider<CategoryRepository> categoryRepositoryProvider) {
    return new ApplicationModule_ProvideCategoryRepositoryFactory(
        module, categoryRepositoryProvider);
  }
}
