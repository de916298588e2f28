/*
 * Builds and holds the object graph that supplies fragments with their view-model factories.
 * initialize wires providers in dependency order: repositories fetched from the
 * ApplicationComponent and the two Scheduler bindings from FragmentModule feed the use-case
 * providers. Those feed the view-model factory providers, which in turn feed one members injector
 * per fragment type. Each inject method hands its fragment to the matching injector, which calls
 * get() on the providers at that moment. Instances come only from Builder, which must receive both
 * a FragmentModule and an ApplicationComponent before build(); the provider fields are assigned
 * once during construction and never replaced.
 */
package com.ralverel.lachopi.dagger.component;

import android.app.Activity;

import com.ralverel.lachopi.dagger.module.FragmentModule;
import com.ralverel.lachopi.dagger.module.FragmentModule_ProvideActivityFactory;
import com.ralverel.lachopi.dagger.module.FragmentModule_ProvideExecutorThreadFactory;
import com.ralverel.lachopi.dagger.module.FragmentModule_ProvideUiThreadFactory;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;
import com.ralverel.lachopi.domain.use_case.categories.FetchCategoriesUseCase;
import com.ralverel.lachopi.domain.use_case.categories.FetchCategoriesUseCase_Factory;
import com.ralverel.lachopi.domain.use_case.database.ExportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.database.ExportDatabaseUseCase_Factory;
import com.ralverel.lachopi.domain.use_case.database.ImportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.database.ImportDatabaseUseCase_Factory;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase_Factory;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase_Factory;
import com.ralverel.lachopi.domain.use_case.product.ProductsCountUseCase;
import com.ralverel.lachopi.domain.use_case.product.ProductsCountUseCase_Factory;
import com.ralverel.lachopi.presentation.fragment.ProvinceFragment;
import com.ralverel.lachopi.presentation.fragment.ProvinceFragment_MembersInjector;
import com.ralverel.lachopi.presentation.fragment.cover_page.CoverPageFragment;
import com.ralverel.lachopi.presentation.fragment.cover_page.CoverPageFragment_MembersInjector;
import com.ralverel.lachopi.presentation.fragment.download.DownloadFragment;
import com.ralverel.lachopi.presentation.fragment.favorite.FavoriteFragment;
import com.ralverel.lachopi.presentation.fragment.favorite.FavoriteFragment_MembersInjector;
import com.ralverel.lachopi.presentation.fragment.product.ProductFragment;
import com.ralverel.lachopi.presentation.fragment.product.ProductFragment_MembersInjector;
import com.ralverel.lachopi.presentation.fragment.select_database.SelectDatabaseFragment;
import com.ralverel.lachopi.presentation.fragment.select_database.SelectDatabaseFragment_MembersInjector;
import com.ralverel.lachopi.presentation.fragment.settings.AppConditionsFragment;
import com.ralverel.lachopi.presentation.fragment.settings.ContactUsFragment;
import com.ralverel.lachopi.presentation.fragment.settings.PromotionsFragment;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory_Factory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory_Factory;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Shared by the export and import use cases, DatabaseVMFactory and CategoryProductVmFactory
   * providers, so all of them resolve the repository through the same ApplicationComponent call.
   */
  private Provider<IDatabaseRepository> metaRepositoryProvider;

  private Provider<ILaChopiRepository> lachopiRepositoryProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() calls the FragmentModule factory again; every
   * use-case provider receives this same provider object together with the UI one.
   */
  private Provider<Scheduler> provideExecutorThreadProvider;

  private Provider<Scheduler> provideUiThreadProvider;

  private Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider;

  private Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider;

  private Provider<DatabaseVMFactory> databaseVMFactoryProvider;

  /**
   * Each MembersInjector field serves exactly one inject overload; the settings and download
   * fragments have no field here and use a no-op injector instead.
   */
  private MembersInjector<SelectDatabaseFragment> selectDatabaseFragmentMembersInjector;

  private Provider<IProductRepository> productRepositoryProvider;

  private Provider<IProvinceRepository> provinceRepositoryProvider;

  private Provider<FetchProductsUseCase> fetchProductsUseCaseProvider;

  private Provider<FetchBannerUseCase> fetchBannerUseCaseProvider;

  private Provider<CoverPageVMFactory> coverPageVMFactoryProvider;

  private MembersInjector<CoverPageFragment> coverPageFragmentMembersInjector;

  /**
   * Wrapped in DoubleCheck, so the first get() asks FragmentModule for the Activity and every
   * later call on this component returns that same instance; only getActivity reads it.
   */
  private Provider<Activity> provideActivityProvider;

  private Provider<ICategoryRepository> categoryRepositoryProvider;

  private Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider;

  private Provider<ProductsCountUseCase> productsCountUseCaseProvider;

  private Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider;

  private MembersInjector<ProductFragment> productFragmentMembersInjector;

  private MembersInjector<FavoriteFragment> favoriteFragmentMembersInjector;

  private MembersInjector<ProvinceFragment> provinceFragmentMembersInjector;

  /**
   * Private so instances come only from Builder.build(), which has already checked that both
   * dependencies are set.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call receives the current value of the provider fields
   * it depends on, so a provider must be assigned before any line that passes it along. Moving the
   * metaRepositoryProvider assignment below exportDatabaseUseCaseProvider, for example, would hand
   * the use-case factory null. Repositories are only fetched from applicationComponent later, when
   * a provider's get() runs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideActivityProvider = DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));

    // Adapts an ApplicationComponent method to a Provider: each get() calls metaRepository() anew
    // and throws NullPointerException with the message below if it returns null, instead of
    // passing null on to a use case. The other anonymous factories in this method follow the same
    // pattern.
    this.metaRepositoryProvider =
        new Factory<IDatabaseRepository>() {
          // Read from the builder when the factory is created; build() has already ensured it is
          // non-null.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IDatabaseRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.metaRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.lachopiRepositoryProvider =
        new Factory<ILaChopiRepository>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ILaChopiRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.lachopiRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.provideExecutorThreadProvider =
        FragmentModule_ProvideExecutorThreadFactory.create(builder.fragmentModule);

    this.provideUiThreadProvider =
        FragmentModule_ProvideUiThreadFactory.create(builder.fragmentModule);

    // The no-op members injector means the created use case gets no further field injection; both
    // schedulers and the repository reach it only through these create arguments.
    this.exportDatabaseUseCaseProvider =
        ExportDatabaseUseCase_Factory.create(
            MembersInjectors.<ExportDatabaseUseCase>noOp(),
            provideExecutorThreadProvider,
            provideUiThreadProvider,
            metaRepositoryProvider);

    this.importDatabaseUseCaseProvider =
        ImportDatabaseUseCase_Factory.create(
            MembersInjectors.<ImportDatabaseUseCase>noOp(),
            provideExecutorThreadProvider,
            provideUiThreadProvider,
            metaRepositoryProvider);

    // Reused by the SelectDatabase, CoverPage and Favorite injectors; since it is not wrapped in
    // DoubleCheck, no DatabaseVMFactory is cached at this level between those injections.
    this.databaseVMFactoryProvider =
        DatabaseVMFactory_Factory.create(
            metaRepositoryProvider,
            lachopiRepositoryProvider,
            exportDatabaseUseCaseProvider,
            importDatabaseUseCaseProvider);

    this.selectDatabaseFragmentMembersInjector =
        SelectDatabaseFragment_MembersInjector.create(databaseVMFactoryProvider);

    this.productRepositoryProvider =
        new Factory<IProductRepository>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IProductRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.productRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.provinceRepositoryProvider =
        new Factory<IProvinceRepository>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IProvinceRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.provinceRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // This provider and fetchBannerUseCaseProvider both feed CoverPageVMFactory and later
    // CategoryProductVmFactory, and both draw on the same productRepositoryProvider.
    this.fetchProductsUseCaseProvider =
        FetchProductsUseCase_Factory.create(
            MembersInjectors.<FetchProductsUseCase>noOp(),
            provideExecutorThreadProvider,
            provideUiThreadProvider,
            productRepositoryProvider);

    this.fetchBannerUseCaseProvider =
        FetchBannerUseCase_Factory.create(
            MembersInjectors.<FetchBannerUseCase>noOp(),
            provideExecutorThreadProvider,
            provideUiThreadProvider,
            productRepositoryProvider);

    this.coverPageVMFactoryProvider =
        CoverPageVMFactory_Factory.create(
            productRepositoryProvider,
            provinceRepositoryProvider,
            fetchProductsUseCaseProvider,
            fetchBannerUseCaseProvider);

    // CoverPageFragment receives two view-model factories, the cover-page one and the database
    // one, so both providers must already be assigned.
    this.coverPageFragmentMembersInjector =
        CoverPageFragment_MembersInjector.create(
            coverPageVMFactoryProvider, databaseVMFactoryProvider);

    this.categoryRepositoryProvider =
        new Factory<ICategoryRepository>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ICategoryRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.categoryRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.fetchCategoriesUseCaseProvider =
        FetchCategoriesUseCase_Factory.create(
            MembersInjectors.<FetchCategoriesUseCase>noOp(),
            provideExecutorThreadProvider,
            provideUiThreadProvider,
            categoryRepositoryProvider);

    this.productsCountUseCaseProvider =
        ProductsCountUseCase_Factory.create(
            MembersInjectors.<ProductsCountUseCase>noOp(),
            provideExecutorThreadProvider,
            provideUiThreadProvider,
            productRepositoryProvider);

    // The widest consumer, combining the category, product and meta repositories with four use
    // cases; it must follow every one of those assignments.
    this.categoryProductVmFactoryProvider =
        CategoryProductVmFactory_Factory.create(
            categoryRepositoryProvider,
            productRepositoryProvider,
            fetchProductsUseCaseProvider,
            fetchBannerUseCaseProvider,
            fetchCategoriesUseCaseProvider,
            productsCountUseCaseProvider,
            metaRepositoryProvider);

    // ProductFragment and ProvinceFragment take the same pair of factories, while FavoriteFragment
    // additionally gets the database factory.
    this.productFragmentMembersInjector =
        ProductFragment_MembersInjector.create(
            categoryProductVmFactoryProvider, coverPageVMFactoryProvider);

    this.favoriteFragmentMembersInjector =
        FavoriteFragment_MembersInjector.create(
            categoryProductVmFactoryProvider,
            coverPageVMFactoryProvider,
            databaseVMFactoryProvider);

    this.provinceFragmentMembersInjector =
        ProvinceFragment_MembersInjector.create(
            categoryProductVmFactoryProvider, coverPageVMFactoryProvider);
  }

  /**
   * Returns the Activity cached by the DoubleCheck provider, the same object on each call for this
   * component instance.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Fills the fragment's injected members from databaseVMFactoryProvider; until this runs those
   * members stay unset.
   */
  @Override
  public void inject(SelectDatabaseFragment selectDatabaseFragment) {
    selectDatabaseFragmentMembersInjector.injectMembers(selectDatabaseFragment);
  }

  @Override
  public void inject(CoverPageFragment coverPageFragment) {
    coverPageFragmentMembersInjector.injectMembers(coverPageFragment);
  }

  @Override
  public void inject(ProductFragment productFragment) {
    productFragmentMembersInjector.injectMembers(productFragment);
  }

  @Override
  public void inject(FavoriteFragment favoriteFragment) {
    favoriteFragmentMembersInjector.injectMembers(favoriteFragment);
  }

  /**
   * Nothing is injected into this fragment or into the three handled below: the no-op injector
   * leaves the instance unchanged.
   */
  @Override
  public void inject(AppConditionsFragment appConditionsFragment) {
    MembersInjectors.<AppConditionsFragment>noOp().injectMembers(appConditionsFragment);
  }

  @Override
  public void inject(PromotionsFragment promotionsFragment) {
    MembersInjectors.<PromotionsFragment>noOp().injectMembers(promotionsFragment);
  }

  @Override
  public void inject(ContactUsFragment contactUsFragment) {
    MembersInjectors.<ContactUsFragment>noOp().injectMembers(contactUsFragment);
  }

  @Override
  public void inject(DownloadFragment downloadFragment) {
    MembersInjectors.<DownloadFragment>noOp().injectMembers(downloadFragment);
  }

  @Override
  public void inject(ProvinceFragment provinceFragment) {
    provinceFragmentMembersInjector.injectMembers(provinceFragment);
  }

  /**
   * Collects the two required inputs; setters may be called in any order, and a repeated call
   * replaces the earlier value.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException naming the missing type if either input was never set. The
     * new component reads the builder's values during construction, so later setter calls on this
     * builder do not affect it.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(
            FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Rejects null immediately with NullPointerException, so build() only has to catch the
     * never-set case; applicationComponent behaves the same way.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
