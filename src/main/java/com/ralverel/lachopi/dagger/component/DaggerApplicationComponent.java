/*
 * Implements ApplicationComponent by building a provider graph once in initialize and answering
 * each provision method from it. The context and local database feed four SQLite data stores, and
 * shared preferences feed a preferences data store. A preferences database feeds
 * DbPreferencesDataStore, and a service object feeds the site data store. Five concrete
 * repositories are built from these stores and passed to ApplicationModule methods that return the
 * interface types the provision methods expose. DoubleCheck wraps the context, shared preferences,
 * service and every repository provider, so each is created at most once per component and only on
 * first use. Builder.build needs an ApplicationModule.
 */
package com.ralverel.lachopi.dagger.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralverel.lachopi.dagger.module.ApplicationModule;
import com.ralverel.lachopi.dagger.module.ApplicationModule_CreateLaChopiServiceFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvideCategoryRepositoryFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvideContextFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvideLachopiRepositoryFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvideLocalDatabaseFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvideMetaRepositoryFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvidePreferencesDatabaseFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvidePreferencesFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvideProductRepositoryFactory;
import com.ralverel.lachopi.dagger.module.ApplicationModule_ProvideProvinceRepositoryFactory;
import com.ralverel.lachopi.data.datastore.lachopi_site.LaChopiSiteDataStore;
import com.ralverel.lachopi.data.datastore.lachopi_site.LaChopiSiteDataStore_Factory;
import com.ralverel.lachopi.data.datastore.local_sqlite.CategoryDataStore;
import com.ralverel.lachopi.data.datastore.local_sqlite.CategoryDataStore_Factory;
import com.ralverel.lachopi.data.datastore.local_sqlite.MetaDataStore;
import com.ralverel.lachopi.data.datastore.local_sqlite.MetaDataStore_Factory;
import com.ralverel.lachopi.data.datastore.local_sqlite.ProductsDataStore;
import com.ralverel.lachopi.data.datastore.local_sqlite.ProductsDataStore_Factory;
import com.ralverel.lachopi.data.datastore.local_sqlite.ProvinceDataStore;
import com.ralverel.lachopi.data.datastore.local_sqlite.ProvinceDataStore_Factory;
import com.ralverel.lachopi.data.datastore.preferences.PreferencesDataStore;
import com.ralverel.lachopi.data.datastore.preferences.PreferencesDataStore_Factory;
import com.ralverel.lachopi.data.datastore.preferences.sqlite.DbPreferencesDataStore;
import com.ralverel.lachopi.data.datastore.preferences.sqlite.DbPreferencesDataStore_Factory;
import com.ralverel.lachopi.data.repository.CategoryRepository;
import com.ralverel.lachopi.data.repository.CategoryRepository_Factory;
import com.ralverel.lachopi.data.repository.DatabaseRepository;
import com.ralverel.lachopi.data.repository.DatabaseRepository_Factory;
import com.ralverel.lachopi.data.repository.LaChopiRepository;
import com.ralverel.lachopi.data.repository.LaChopiRepository_Factory;
import com.ralverel.lachopi.data.repository.ProductRepository;
import com.ralverel.lachopi.data.repository.ProductRepository_Factory;
import com.ralverel.lachopi.data.repository.ProvinceRepository;
import com.ralverel.lachopi.data.repository.ProvinceRepository_Factory;
import com.ralverel.lachopi.data.scrap.service.ILaChopiService;
import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.data.service.local.PreferencesDataBase;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<LocalDataBase> provideLocalDatabaseProvider;

  private Provider<CategoryDataStore> categoryDataStoreProvider;

  private Provider<CategoryRepository> categoryRepositoryProvider;

  private Provider<SharedPreferences> providePreferencesProvider;

  private Provider<PreferencesDataStore> preferencesDataStoreProvider;

  private Provider<MetaDataStore> metaDataStoreProvider;

  private Provider<PreferencesDataBase> providePreferencesDatabaseProvider;

  private Provider<DbPreferencesDataStore> dbPreferencesDataStoreProvider;

  private Provider<DatabaseRepository> databaseRepositoryProvider;

  private Provider<ProductsDataStore> productsDataStoreProvider;

  private Provider<ProductRepository> productRepositoryProvider;

  private Provider<ILaChopiService> createLaChopiServiceProvider;

  private Provider<LaChopiSiteDataStore> laChopiSiteDataStoreProvider;

  private Provider<LaChopiRepository> laChopiRepositoryProvider;

  private Provider<ProvinceDataStore> provinceDataStoreProvider;

  private Provider<ProvinceRepository> provinceRepositoryProvider;

  private Provider<Context> provideContextProvider;

  private Provider<ICategoryRepository> provideCategoryRepositoryProvider;

  private Provider<IDatabaseRepository> provideMetaRepositoryProvider;

  private Provider<IProductRepository> provideProductRepositoryProvider;

  private Provider<ILaChopiRepository> provideLachopiRepositoryProvider;

  private Provider<IProvinceRepository> provideProvinceRepositoryProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point; the module must be set on the returned Builder before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck calls the wrapped factory on the first get only and returns that same object
    // afterwards, locking so concurrent first calls still create one; the context feeds both
    // database providers.
    this.provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    // Not cached: each get calls the module's local database method again. The category, meta,
    // products and province data stores all read from this provider.
    this.provideLocalDatabaseProvider =
        ApplicationModule_ProvideLocalDatabaseFactory.create(
            builder.applicationModule, provideContextProvider);

    // Read only by the cached CategoryRepository provider, so it is created once, when that
    // repository is first requested.
    this.categoryDataStoreProvider =
        CategoryDataStore_Factory.create(provideLocalDatabaseProvider);

    this.categoryRepositoryProvider =
        DoubleCheck.provider(CategoryRepository_Factory.create(categoryDataStoreProvider));

    // Two cached layers: the concrete repository and the interface object the module method
    // returns; the module method runs at most once per component.
    this.provideCategoryRepositoryProvider = DoubleCheck.provider(
        ApplicationModule_ProvideCategoryRepositoryFactory.create(
            builder.applicationModule, categoryRepositoryProvider));

    // Cached SharedPreferences shared by every PreferencesDataStore created below.
    this.providePreferencesProvider =
        DoubleCheck.provider(ApplicationModule_ProvidePreferencesFactory.create(builder.applicationModule));

    // Not cached: DatabaseRepository and ProvinceRepository each get their own
    // PreferencesDataStore over the same SharedPreferences.
    this.preferencesDataStoreProvider =
        PreferencesDataStore_Factory.create(providePreferencesProvider);

    // MetaDataStore goes to both DatabaseRepository and ProductRepository, one instance each,
    // since this provider is not cached.
    this.metaDataStoreProvider =
        MetaDataStore_Factory.create(provideLocalDatabaseProvider);

    // Not cached: the module's preferences database method runs for each DbPreferencesDataStore
    // created, here one for DatabaseRepository and one for ProductRepository.
    this.providePreferencesDatabaseProvider =
        ApplicationModule_ProvidePreferencesDatabaseFactory.create(
            builder.applicationModule, provideContextProvider);

    this.dbPreferencesDataStoreProvider =
        DbPreferencesDataStore_Factory.create(providePreferencesDatabaseProvider);

    // Built from the preferences, meta and database-preferences data stores in that order; cached
    // so every caller shares one repository.
    this.databaseRepositoryProvider =
        DoubleCheck.provider(
            DatabaseRepository_Factory.create(
                preferencesDataStoreProvider,
                metaDataStoreProvider,
                dbPreferencesDataStoreProvider));

    // metaRepository() returns this cached interface object.
    this.provideMetaRepositoryProvider = DoubleCheck.provider(
        ApplicationModule_ProvideMetaRepositoryFactory.create(
            builder.applicationModule, databaseRepositoryProvider));

    this.productsDataStoreProvider =
        ProductsDataStore_Factory.create(provideLocalDatabaseProvider);

    // ProductRepository takes the products, database-preferences and meta data stores in that
    // order.
    this.productRepositoryProvider =
        DoubleCheck.provider(ProductRepository_Factory.create(
            productsDataStoreProvider,
            dbPreferencesDataStoreProvider,
            metaDataStoreProvider));

    this.provideProductRepositoryProvider = DoubleCheck.provider(
        ApplicationModule_ProvideProductRepositoryFactory.create(
            builder.applicationModule, productRepositoryProvider));

    // The service object is cached, so every site data store created from it shares one service.
    this.createLaChopiServiceProvider =
        DoubleCheck.provider(ApplicationModule_CreateLaChopiServiceFactory.create(builder.applicationModule));

    // Read only by the cached LaChopiRepository provider, so one site data store is created, on
    // that repository's first request.
    this.laChopiSiteDataStoreProvider =
        LaChopiSiteDataStore_Factory.create(createLaChopiServiceProvider);

    this.laChopiRepositoryProvider =
        DoubleCheck.provider(LaChopiRepository_Factory.create(laChopiSiteDataStoreProvider));

    this.provideLachopiRepositoryProvider = DoubleCheck.provider(
        ApplicationModule_ProvideLachopiRepositoryFactory.create(
            builder.applicationModule, laChopiRepositoryProvider));

    // Calls the module's local database method again through the uncached provider.
    this.provinceDataStoreProvider =
        ProvinceDataStore_Factory.create(provideLocalDatabaseProvider);

    // Combines the province data store with a PreferencesDataStore over the same cached
    // SharedPreferences that DatabaseRepository reads.
    this.provinceRepositoryProvider =
        DoubleCheck.provider(
            ProvinceRepository_Factory.create(
                provinceDataStoreProvider,
                preferencesDataStoreProvider));

    // Last step; the provision methods below read only the interface-level and context providers.
    this.provideProvinceRepositoryProvider = DoubleCheck.provider(
        ApplicationModule_ProvideProvinceRepositoryFactory.create(
            builder.applicationModule, provinceRepositoryProvider));
  }

  /**
   * Returns the same cached context on every call.
   */
  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  /**
   * Each repository method returns one cached instance per component, so repeated calls from
   * dependent components get the same object.
   */
  @Override
  public ICategoryRepository categoryRepository() {
    return provideCategoryRepositoryProvider.get();
  }

  @Override
  public IDatabaseRepository metaRepository() {
    return provideMetaRepositoryProvider.get();
  }

  @Override
  public IProductRepository productRepository() {
    return provideProductRepositoryProvider.get();
  }

  @Override
  public ILaChopiRepository lachopiRepository() {
    return provideLachopiRepositoryProvider.get();
  }

  @Override
  public IProvinceRepository provinceRepository() {
    return provideProvinceRepositoryProvider.get();
  }

  /**
   * Holds the one required dependency; the setter rejects null and build rejects it if unset.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // Example: builder().build() with no module throws IllegalStateException naming
      // ApplicationModule's canonical name before any provider is created.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
