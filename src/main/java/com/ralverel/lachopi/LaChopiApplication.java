package com.ralverel.lachopi;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.ralverel.lachopi.dagger.component.ApplicationComponent;
import com.ralverel.lachopi.dagger.component.DaggerApplicationComponent;
import com.ralverel.lachopi.dagger.module.ApplicationModule;

/**
 * Builds the singleton ApplicationComponent once. Activities, fragments and the service read it
 * through getApplicationComponent() to build their own components on top of it.
 */
public class LaChopiApplication extends Application {

    ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // DownloadService reaches FileDownloader through getImpl(), which needs this first.
        FileDownloader.setup(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
