/*
 * Declares the fragment-scoped injector: it depends on ApplicationComponent for repositories and
 * on FragmentModule for the Activity and schedulers, and each inject overload fills one fragment
 * type's members.
 */
package com.ralverel.lachopi.dagger.component;

import android.app.Activity;

import com.ralverel.lachopi.dagger.module.FragmentModule;
import com.ralverel.lachopi.dagger.scope.FragmentScope;
import com.ralverel.lachopi.presentation.fragment.ProvinceFragment;
import com.ralverel.lachopi.presentation.fragment.cover_page.CoverPageFragment;
import com.ralverel.lachopi.presentation.fragment.download.DownloadFragment;
import com.ralverel.lachopi.presentation.fragment.favorite.FavoriteFragment;
import com.ralverel.lachopi.presentation.fragment.product.ProductFragment;
import com.ralverel.lachopi.presentation.fragment.select_database.SelectDatabaseFragment;
import com.ralverel.lachopi.presentation.fragment.settings.AppConditionsFragment;
import com.ralverel.lachopi.presentation.fragment.settings.ContactUsFragment;
import com.ralverel.lachopi.presentation.fragment.settings.PromotionsFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = ApplicationComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

    void inject(SelectDatabaseFragment selectDatabaseFragment);

    void inject(CoverPageFragment coverPageFragment);

    void inject(ProductFragment productFragment);

    void inject(FavoriteFragment favoriteFragment);

    void inject(ProvinceFragment provinceFragment);

    /**
     * In DaggerFragmentComponent this overload and the three below use a no-op injector, so
     * calling them leaves the fragment unchanged.
     */
    void inject(AppConditionsFragment appConditionsFragment);

    void inject(PromotionsFragment promotionsFragment);

    void inject(ContactUsFragment contactUsFragment);

    void inject(DownloadFragment downloadFragment);

    /**
     * Exposes the module's Activity; DaggerFragmentComponent caches it, so repeated calls on one
     * component return the same object.
     */
    Activity getActivity();

}
