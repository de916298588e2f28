/*
 * Holds the application-wide bindings: the application as Context, two local stores built from
 * that Context, the app's private SharedPreferences, a Retrofit client with an ILaChopiService
 * built on it, and interface-to-class bindings for five repositories. The repository providers
 * receive concrete classes that Dagger must construct itself, and they return those objects under
 * their domain interfaces. @Singleton providers yield one instance per component. The two database
 * providers are unscoped and build a new object on every request.
 */
package com.ralverel.lachopi.dagger.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralverel.lachopi.LaChopiApplication;
import com.ralverel.lachopi.data.repository.CategoryRepository;
import com.ralverel.lachopi.data.repository.DatabaseRepository;
import com.ralverel.lachopi.data.repository.LaChopiRepository;
import com.ralverel.lachopi.data.repository.ProductRepository;
import com.ralverel.lachopi.data.repository.ProvinceRepository;
import com.ralverel.lachopi.data.scrap.service.ILaChopiService;
import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.data.service.local.PreferencesDataBase;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import pl.droidsonroids.retrofit2.JspoonConverterFactory;

import retrofit2.Retrofit;

@Module
public class ApplicationModule {

    /**
     * The application given at construction. It backs provideContext and providePreferences.
     */
    LaChopiApplication mApplication;

    public ApplicationModule(LaChopiApplication application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Named("local_database")
    LocalDataBase provideLocalDatabase(Context context) {
        return new LocalDataBase(context);
    }

    @Provides
    @Named("pref_database")
    PreferencesDataBase providePreferencesDatabase(Context context) {
        return new PreferencesDataBase(context);
    }

    /**
     * MODE_PRIVATE limits the preferences file to this app. Within a process, Android returns the
     * same SharedPreferences object for the same file name.
     */
    @Provides
    @Singleton
    SharedPreferences providePreferences(){
        return mApplication.getSharedPreferences("com.ralverel.lachopi.preferences", Context.MODE_PRIVATE);
    }

    /**
     * The base URL can be overridden through the lachopi.site system property; otherwise the
     * default is used. Retrofit's baseUrl throws IllegalArgumentException if the string is not a
     * valid HTTP or HTTPS URL. Responses pass through the Jspoon converter, which maps HTML into
     * the annotated types the service methods return.
     */
    @Provides
    @Singleton
    Retrofit createRetrofit(){
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("lachopi.site", "http://www.lachopi.com"))
                .addConverterFactory(JspoonConverterFactory.create())
                .build();
    }

    /**
     * Retrofit.create returns a proxy that turns each ILaChopiService method into an HTTP request
     * against the base URL configured above.
     */
    @Provides
    @Singleton
    ILaChopiService createLaChopiService() {
        return createRetrofit().create(ILaChopiService.class);
    }

    @Provides
    @Singleton
    ICategoryRepository provideCategoryRepository(CategoryRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    ILaChopiRepository provideLachopiRepository(LaChopiRepository repository) {
        return repository;
    }

    /**
     * Binds IDatabaseRepository to DatabaseRepository as a singleton. ActivityModule feeds it to
     * both the category-product and database view-model factories.
     */
    @Provides
    @Singleton
    IDatabaseRepository provideMetaRepository(DatabaseRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    IProductRepository provideProductRepository(ProductRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    IProvinceRepository provideProvinceRepository(ProvinceRepository repository) {
        return repository;
    }
}
