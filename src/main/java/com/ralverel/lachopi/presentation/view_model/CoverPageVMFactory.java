/*
 * Supplies CoverPageViewModel to the AndroidX ViewModelProvider. The four dependencies are
 * injected once and handed to each view model that create builds, so those view models share the
 * same repositories and use cases.
 */
package com.ralverel.lachopi.presentation.view_model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;

import javax.inject.Inject;

public class CoverPageVMFactory implements ViewModelProvider.Factory {
    IProductRepository productRepository;
    IProvinceRepository provinceRepository;
    FetchProductsUseCase fetchProductsUseCase;
    FetchBannerUseCase fetchBannerUseCase;

    @Inject
    public CoverPageVMFactory(IProductRepository productRepository,
                              IProvinceRepository provinceRepository,
                              FetchProductsUseCase fetchProductsUseCase,
                              FetchBannerUseCase fetchBannerUseCase) {
        this.productRepository = productRepository;
        this.provinceRepository = provinceRepository;
        this.fetchProductsUseCase = fetchProductsUseCase;
        this.fetchBannerUseCase = fetchBannerUseCase;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // True for CoverPageViewModel or any supertype such as ViewModel. Any other class falls
        // through to the IllegalArgumentException below.
        if (modelClass.isAssignableFrom(CoverPageViewModel.class)) {
            return (T) new CoverPageViewModel(
                    productRepository,
                    provinceRepository,
                    fetchProductsUseCase,
                    fetchBannerUseCase
            );
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
