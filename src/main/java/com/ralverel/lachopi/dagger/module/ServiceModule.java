/*
 * Dagger module that holds the IntentService it was built with and provides a
 * DownloadServiceViewModel from whatever IDatabaseRepository the graph supplies.
 */
package com.ralverel.lachopi.dagger.module;

import android.app.IntentService;
import android.util.Log;

import com.ralverel.lachopi.dagger.scope.ServiceScope;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.presentation.service.DownloadServiceViewModel;

import dagger.Module;
import dagger.Provides;

@Module
public class ServiceModule {

    IntentService service;

    public ServiceModule(IntentService service) {
        this.service = service;
    }

    @ServiceScope
    @Provides
    DownloadServiceViewModel provideDownloadServiceViewModel(IDatabaseRepository databaseRepository) {
        Log.d("ServiceModule", "Creating service view model");
        return new DownloadServiceViewModel(databaseRepository);
    }

}
