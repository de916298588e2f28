/*
 * Fills the two @Inject factory fields of ProvinceFragment from Dagger providers. injectMembers
 * takes a value from each provider on every call, while the static inject methods set a single
 * field each. The fields are package-private, so this class must stay in the fragment's package.
 */
package com.ralverel.lachopi.presentation.fragment;

import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProvinceFragment_MembersInjector implements MembersInjector<ProvinceFragment> {
    private final Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider;
    private final Provider<CoverPageVMFactory> coverPageVMFactoryProvider;

    public ProvinceFragment_MembersInjector(Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider, Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
        this.categoryProductVmFactoryProvider = categoryProductVmFactoryProvider;
        this.coverPageVMFactoryProvider = coverPageVMFactoryProvider;
    }

    public static MembersInjector<ProvinceFragment> create(Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider, Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
        return new ProvinceFragment_MembersInjector(categoryProductVmFactoryProvider, coverPageVMFactoryProvider);
    }

    @Override
    public void injectMembers(ProvinceFragment instance) {
        // A null instance fails immediately, before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers again, so scoping, not this class, decides whether
        // instances are shared.
        instance.categoryProductVmFactory = categoryProductVmFactoryProvider.get();
        instance.coverPageVMFactory = coverPageVMFactoryProvider.get();
    }

    public static void injectCategoryProductVmFactory(ProvinceFragment instance, Provider<CategoryProductVmFactory> categoryProductVmFactoryProvider) {
        instance.categoryProductVmFactory = categoryProductVmFactoryProvider.get();
    }

    public static void injectCoverPageVMFactory(ProvinceFragment instance, Provider<CoverPageVMFactory> coverPageVMFactoryProvider) {
        instance.coverPageVMFactory = coverPageVMFactoryProvider.get();
    }
}
