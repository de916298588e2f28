package com.ralverel.lachopi.dagger.module;

import android.app.Activity;

import com.ralverel.lachopi.dagger.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Named;

/**
 * Holds the fragment's host activity. Like ActivityModule, it must not outlive that activity.
 */
@Module
public class FragmentModule {

    Activity mActivity;

    public FragmentModule(Activity activity) {
        mActivity = activity;
    }

    /**
     * Fragment-scoped: within one fragment component every Activity request gets this same
     * activity.
     */
    @FragmentScope
    @Provides
    Activity provideActivity() {
        return mActivity;
    }

    /**
     * Same shared I/O pool as ActivityModule's. Injection sites must use the name
     * "executor_thread".
     */
    @Provides
    @Named("executor_thread")
    Scheduler provideExecutorThread(){
        return Schedulers.io();
    }

    /**
     * Work scheduled here runs on the Android main thread. Injection sites must use the name
     * "ui_thread".
     */
    @Provides
    @Named("ui_thread")
    Scheduler provideUiThread(){
        return AndroidSchedulers.mainThread();
    }
}
