/*
 * Supplies the activity-level bindings: the Activity as a Context, two RxJava schedulers for
 * background work and UI delivery, and three view-model factories built from repositories and use
 * cases bound elsewhere. Each provider method has a matching Factory class whose get() resolves
 * the arguments and rejects a null result. The module's only state is the Activity given to its
 * constructor, so one module instance belongs to one activity, and anything that keeps the module
 * alive also keeps that activity alive.
 */
package com.ralverel.lachopi.dagger.module;

import android.app.Activity;
import android.content.Context;

import com.ralverel.lachopi.dagger.scope.ActivityScope;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;
import com.ralverel.lachopi.domain.use_case.categories.FetchCategoriesUseCase;
import com.ralverel.lachopi.domain.use_case.database.ExportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.database.ImportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.domain.use_case.product.ProductsCountUseCase;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Named;

@Module
public class ActivityModule {

    /**
     * Returned by both Context providers, so every Context these bindings hand out is this same
     * activity.
     */
    Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @ActivityScope
    @Provides
    Context provideContext() {
        return mActivity;
    }

    /**
     * The return type is Context, not Activity, so injection sites receive it as a Context; the
     * object returned is the same activity as provideContext.
     */
    @ActivityScope
    @Provides
    Context provideActivity() {
        return mActivity;
    }


    @Provides
    @Named("executor_thread")
    Scheduler provideExecutorThread(){
        return Schedulers.io();
    }


    @Provides
    @Named("ui_thread")
    Scheduler provideUiThread(){
        return AndroidSchedulers.mainThread();
    }

    /**
     * Unscoped, so every injection builds a new CategoryProductVmFactory. All seven arguments come
     * from their own bindings and are passed straight through in the order the constructor takes
     * them.
     */
    @Provides
    CategoryProductVmFactory provideCategoryProductViewModelFactory(ICategoryRepository categoryRepositoryImplementation,
                                                                    IProductRepository productRepositoryImplementation,
                                                                    FetchProductsUseCase fetchProductsByProvinceUseCase,
                                                                    FetchBannerUseCase fetchBannerUseCase,
                                                                    FetchCategoriesUseCase fetchCategoriesUseCase,
                                                                    ProductsCountUseCase productsCountUseCase,
                                                                    IDatabaseRepository databaseRepositoryImplementation) {
        return new CategoryProductVmFactory(categoryRepositoryImplementation,
                productRepositoryImplementation,
                fetchProductsByProvinceUseCase,
                fetchBannerUseCase,
                fetchCategoriesUseCase,
                productsCountUseCase,
                databaseRepositoryImplementation);
    }

    /**
     * Unscoped like the other factories here. It combines the product and province repositories
     * with the product-fetch and banner use cases.
     */
    @Provides
    CoverPageVMFactory provideCoverPageViewModelFactory(IProductRepository productRepositoryImplementation,
                                                        IProvinceRepository provinceRepositoryImplementation,
                                                        FetchProductsUseCase fetchProductsByProvinceUseCase,
                                                        FetchBannerUseCase fetchBannerUseCase) {
        return new CoverPageVMFactory(productRepositoryImplementation,
                provinceRepositoryImplementation,
                fetchProductsByProvinceUseCase,
                fetchBannerUseCase);
    }

    /**
     * The IDatabaseRepository argument comes from ApplicationModule.provideMetaRepository.
     * CategoryProductVmFactory receives the same binding.
     */
    @Provides
    DatabaseVMFactory provideDatabaseViewModelFactory(IDatabaseRepository metaRepositoryImplementation,
                                                      ILaChopiRepository laChopiRepositoryImplementation,
                                                      ExportDatabaseUseCase exportDatabaseUseCase,
                                                      ImportDatabaseUseCase importDatabaseUseCase) {
        return new DatabaseVMFactory(metaRepositoryImplementation,
                laChopiRepositoryImplementation,
                exportDatabaseUseCase,
                importDatabaseUseCase);
    }
}
