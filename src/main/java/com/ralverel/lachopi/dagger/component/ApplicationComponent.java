/*
 * Declares the app-wide Dagger component, marked Singleton and built from ApplicationModule; its
 * provision methods expose the context and five repository interfaces to dependent components such
 * as ActivityComponent.
 */
package com.ralverel.lachopi.dagger.component;

import android.content.Context;

import com.ralverel.lachopi.dagger.module.ApplicationModule;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.repository.IProductRepository;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = ApplicationModule.class)
@Singleton
public interface ApplicationComponent {

    Context context();
    ICategoryRepository categoryRepository();
    /**
     * DaggerActivityComponent calls this method by name to obtain its IDatabaseRepository.
     */
    IDatabaseRepository metaRepository();
    IProductRepository productRepository();
    ILaChopiRepository lachopiRepository();
    IProvinceRepository provinceRepository();

}
