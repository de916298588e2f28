/*
 * Declares a Dagger component scoped to one activity. It takes shared objects from
 * ApplicationComponent and its own bindings from ActivityModule, and each inject method fills the
 * injectable members of one activity type.
 */
package com.ralverel.lachopi.dagger.component;

import com.ralverel.lachopi.dagger.module.ActivityModule;
import com.ralverel.lachopi.dagger.scope.ActivityScope;
import com.ralverel.lachopi.presentation.activity.SelectDatabaseActivity;
import com.ralverel.lachopi.presentation.activity.detail.ProductDetailActivity;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.activity.splash.SplashActivity;
import com.ralverel.lachopi.presentation.activity.upload.UploadActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class
        , modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(SplashActivity splashActivity);

    void inject(MainActivity mainActivity);

    void inject(ProductDetailActivity productDetailActivity);

    void inject(UploadActivity uploadActivity);

    void inject(SelectDatabaseActivity selectDatabaseActivity);

}
