/*
 * Implements ActivityComponent by wiring every provider once in initialize and then using them on
 * each inject call. Repository providers forward to the ApplicationComponent, and ActivityModule
 * supplies an executor Scheduler and a UI Scheduler. Use-case factories combine those schedulers
 * with one repository each, and three ActivityModule factories turn repositories and use cases
 * into ViewModel factory providers. Member injectors for the splash, main and product detail
 * activities hold those ViewModel factory providers. No provider here caches, so each get calls
 * through again to its module method, factory or ApplicationComponent. Builder.build requires both
 * an ActivityModule and an ApplicationComponent.
 */
package com.ralverel.lachopi.dagger.component;

import com.ralverel.lachopi.dagger.module.ActivityModule;
import com.ralverel.lachopi.dagger.module.ActivityModule_ProvideCategoryProductViewModelFactoryFactory;
import com.ralverel.lachopi.dagger.module.ActivityModule_ProvideCoverPageViewModelFactoryFactory;
import com.ralverel.lachopi.dagger.module.ActivityModule_ProvideDatabaseViewModelFactoryFactory;
import com.ralverel.lachopi.dagger.module.ActivityModule_ProvideExecutorThreadFactory;
import com.ralverel.lachopi.dagger.module.ActivityModule_ProvideUiThreadFactory;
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
import com.ralverel.lachopi.presentation.activity.SelectDatabaseActivity;
import com.ralverel.lachopi.presentation.activity.detail.ProductDetailActivity;
import com.ralverel.lachopi.presentation.activity.detail.ProductDetailActivity_MembersInjector;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.activity.main.MainActivity_MembersInjector;
import com.ralverel.lachopi.presentation.activity.splash.SplashActivity;
import com.ralverel.lachopi.presentation.activity.splash.SplashActivity_MembersInjector;
import com.ralverel.lachopi.presentation.activity.upload.UploadActivity;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Providers are kept as fields so the member injectors built in initialize can hold them for the
   * component's lifetime.
   */
  private Provider<ExportDatabaseUseCase> exportDatabaseUseCaseProvider;

  private Provider<ImportDatabaseUseCase> importDatabaseUseCaseProvider;

  private Provider<ProductsCountUseCase> productsCountUseCaseProvider;

  private Provider<FetchProductsUseCase> fetchProductsUseCaseProvider;

  private Provider<FetchBannerUseCase> fetchBannerUseCaseProvider;

  private Provider<ICategoryRepository> categoryRepositoryProvider;

  private Provider<FetchCategoriesUseCase> fetchCategoriesUseCaseProvider;

  private Provider<IProductRepository> productRepositoryProvider;

  private Provider<IProvinceRepository> provinceRepositoryProvider;

  private Provider<CoverPageVMFactory> provideCoverPageViewModelFactoryProvider;

  private Provider<CategoryProductVmFactory> provideCategoryProductViewModelFactoryProvider;

  private Provider<Scheduler> provideExecutorThreadProvider;

  private Provider<Scheduler> provideUiThreadProvider;

  private Provider<ILaChopiRepository> lachopiRepositoryProvider;

  private Provider<IDatabaseRepository> metaRepositoryProvider;

  private Provider<DatabaseVMFactory> provideDatabaseViewModelFactoryProvider;

  /**
   * Built once in initialize and reused by every later inject call for the same activity type.
   */
  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<ProductDetailActivity> productDetailActivityMembersInjector;

  /**
   * Reached only through Builder.build, which has already verified both dependencies, so
   * initialize reads them without its own null checks.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for creating a component; see Builder for the two required dependencies.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call receives the field's current value, so a provider
   * must be assigned before anything that takes it is created.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get asks ApplicationComponent afresh and throws NullPointerException with the given
    // message if it returns null; the component reference is captured when initialize runs.
    this.metaRepositoryProvider = new Factory<IDatabaseRepository>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IDatabaseRepository get() {
        return Preconditions.checkNotNull(
            applicationComponent.metaRepository(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.lachopiRepositoryProvider = new Factory<ILaChopiRepository>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public ILaChopiRepository get() {
        return Preconditions.checkNotNull(
            applicationComponent.lachopiRepository(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Both schedulers come from the same ActivityModule instance and go, executor first, to every
    // use-case factory below.
    this.provideExecutorThreadProvider =
        ActivityModule_ProvideExecutorThreadFactory.create(builder.activityModule);

    this.provideUiThreadProvider = ActivityModule_ProvideUiThreadFactory.create(builder.activityModule);

    // The no-op members injector leaves the use case with only its constructor arguments; export
    // and import share the same repository provider.
    this.exportDatabaseUseCaseProvider = ExportDatabaseUseCase_Factory.create(
        MembersInjectors.<ExportDatabaseUseCase>noOp(),
        provideExecutorThreadProvider,
        provideUiThreadProvider,
        metaRepositoryProvider);

    this.importDatabaseUseCaseProvider = ImportDatabaseUseCase_Factory.create(
        MembersInjectors.<ImportDatabaseUseCase>noOp(),
        provideExecutorThreadProvider,
        provideUiThreadProvider,
        metaRepositoryProvider);

    // The module factory receives the meta repository provider directly and again inside both
    // database use cases, along with the lachopi repository provider.
    this.provideDatabaseViewModelFactoryProvider =
        ActivityModule_ProvideDatabaseViewModelFactoryFactory.create(
            builder.activityModule,
            metaRepositoryProvider,
            lachopiRepositoryProvider,
            exportDatabaseUseCaseProvider,
            importDatabaseUseCaseProvider);

    // Used by the category fetch use case and also passed directly to the category/product
    // ViewModel factory.
    this.categoryRepositoryProvider = new Factory<ICategoryRepository>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public ICategoryRepository get() {
        return Preconditions.checkNotNull(
            applicationComponent.categoryRepository(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Shared by three use cases and passed directly to both product-related ViewModel factory
    // providers.
    this.productRepositoryProvider = new Factory<IProductRepository>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IProductRepository get() {
        return Preconditions.checkNotNull(
            applicationComponent.productRepository(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Not cached: the category/product and cover page factory providers both take the
    // fetch-products and fetch-banner providers, and each get on these returns a new use case.
    this.fetchProductsUseCaseProvider = FetchProductsUseCase_Factory.create(
        MembersInjectors.<FetchProductsUseCase>noOp(),
        provideExecutorThreadProvider,
        provideUiThreadProvider,
        productRepositoryProvider);

    this.fetchBannerUseCaseProvider = FetchBannerUseCase_Factory.create(
        MembersInjectors.<FetchBannerUseCase>noOp(),
        provideExecutorThreadProvider,
        provideUiThreadProvider,
        productRepositoryProvider);

    this.fetchCategoriesUseCaseProvider = FetchCategoriesUseCase_Factory.create(
        MembersInjectors.<FetchCategoriesUseCase>noOp(),
        provideExecutorThreadProvider,
        provideUiThreadProvider,
        categoryRepositoryProvider);

    // Only the category/product ViewModel factory takes the count use case.
    this.productsCountUseCaseProvider = ProductsCountUseCase_Factory.create(
        MembersInjectors.<ProductsCountUseCase>noOp(),
        provideExecutorThreadProvider,
        provideUiThreadProvider,
        productRepositoryProvider);

    // Takes seven providers: two repositories, four use cases and, last, the meta repository.
    this.provideCategoryProductViewModelFactoryProvider =
        ActivityModule_ProvideCategoryProductViewModelFactoryFactory.create(
            builder.activityModule,
            categoryRepositoryProvider,
            productRepositoryProvider,
            fetchProductsUseCaseProvider,
            fetchBannerUseCaseProvider,
            fetchCategoriesUseCaseProvider,
            productsCountUseCaseProvider,
            metaRepositoryProvider);

    // Only the cover page ViewModel factory uses the province repository.
    this.provinceRepositoryProvider = new Factory<IProvinceRepository>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IProvinceRepository get() {
        return Preconditions.checkNotNull(
            applicationComponent.provinceRepository(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Gets the product and province repositories plus the product and banner use-case providers it
    // shares with the category/product factory.
    this.provideCoverPageViewModelFactoryProvider =
        ActivityModule_ProvideCoverPageViewModelFactoryFactory.create(
            builder.activityModule,
            productRepositoryProvider,
            provinceRepositoryProvider,
            fetchProductsUseCaseProvider,
            fetchBannerUseCaseProvider);

    // The splash and main activities receive the same three ViewModel factory providers in the
    // same order.
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(
        provideDatabaseViewModelFactoryProvider,
        provideCategoryProductViewModelFactoryProvider,
        provideCoverPageViewModelFactoryProvider);

    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(
        provideDatabaseViewModelFactoryProvider,
        provideCategoryProductViewModelFactoryProvider,
        provideCoverPageViewModelFactoryProvider);

    // Product detail needs only the category/product ViewModel factory provider.
    this.productDetailActivityMembersInjector = ProductDetailActivity_MembersInjector.create(
        provideCategoryProductViewModelFactoryProvider);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    // Sets the activity's injected members from the stored providers; call it before the activity
    // reads those members.
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(ProductDetailActivity productDetailActivity) {
    productDetailActivityMembersInjector.injectMembers(productDetailActivity);
  }

  @Override
  public void inject(UploadActivity uploadActivity) {
    // UploadActivity gets a no-op injector, so this call sets none of its members.
    MembersInjectors.<UploadActivity>noOp().injectMembers(uploadActivity);
  }

  @Override
  public void inject(SelectDatabaseActivity selectDatabaseActivity) {
    // Same no-op handling as UploadActivity.
    MembersInjectors.<SelectDatabaseActivity>noOp().injectMembers(selectDatabaseActivity);
  }

  /**
   * Collects the two dependencies; the setters reject null at once and build rejects any left
   * unset.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public ActivityComponent build() {
      // Example: builder().activityModule(m).build() with no ApplicationComponent passes this
      // check and then throws IllegalStateException naming ApplicationComponent's canonical class
      // name.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Passing null throws NullPointerException here rather than at build.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same null check as activityModule; the stored reference is what the repository provider
     * wrappers in initialize capture.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
