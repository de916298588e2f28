/*
 * Supplies CategoryProductViewModel to the AndroidX ViewModelProvider. Dagger injects the seven
 * dependencies once into the constructor, and create hands the same objects to every view model it
 * builds, so those view models share one set of use-case instances. A request for any other class
 * gets an IllegalArgumentException.
 */
package com.ralverel.lachopi.presentation.view_model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.use_case.categories.FetchCategoriesUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchBannerUseCase;
import com.ralverel.lachopi.domain.use_case.product.FetchProductsUseCase;
import com.ralverel.lachopi.domain.use_case.product.ProductsCountUseCase;

import javax.inject.Inject;

public class CategoryProductVmFactory implements ViewModelProvider.Factory {
    ICategoryRepository categoryRepository;
    IProductRepository productRepository;
    FetchProductsUseCase fetchProductsUseCase;
    FetchCategoriesUseCase fetchCategoriesUseCase;
    FetchBannerUseCase fetchBannerUseCase;
    ProductsCountUseCase productsCountUseCase;
    IDatabaseRepository databaseRepository;

    @Inject
    public CategoryProductVmFactory(ICategoryRepository categoryRepository,
                                    IProductRepository productRepository,
                                    FetchProductsUseCase fetchProductsUseCase,
                                    FetchBannerUseCase fetchBannerUseCase,
                                    FetchCategoriesUseCase fetchCategoriesUseCase,
                                    ProductsCountUseCase productsCountUseCase,
                                    IDatabaseRepository databaseRepository) {
        this.categoryRepository = categoryRepository;
        this.productRepository = productRepository;
        this.fetchProductsUseCase = fetchProductsUseCase;
        this.fetchCategoriesUseCase = fetchCategoriesUseCase;
        this.fetchBannerUseCase = fetchBannerUseCase;
        this.productsCountUseCase = productsCountUseCase;
        this.databaseRepository = databaseRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is true when modelClass is CategoryProductViewModel or one of its
        // supertypes, so create(ViewModel.class) also returns a CategoryProductViewModel.
        if (modelClass.isAssignableFrom(CategoryProductViewModel.class)) {
            return (T) new CategoryProductViewModel(
                    categoryRepository,
                    productRepository,
                    fetchProductsUseCase,
                    fetchBannerUseCase,
                    fetchCategoriesUseCase,
                    productsCountUseCase,
                    databaseRepository
            );
        }
        // Reached for any class the check rejects, such as an unrelated ViewModel subclass.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
