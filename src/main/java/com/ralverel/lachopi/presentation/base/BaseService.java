package com.ralverel.lachopi.presentation.base;

import android.app.IntentService;

import com.ralverel.lachopi.LaChopiApplication;
import com.ralverel.lachopi.dagger.component.DaggerServiceComponent;
import com.ralverel.lachopi.dagger.component.ServiceComponent;
import com.ralverel.lachopi.dagger.module.ServiceModule;

/**
 * Base of the app's services. Injection runs in onCreate, so the @Inject fields are ready once a
 * subclass's onCreate goes on.
 */
public abstract class BaseService extends IntentService {

    public BaseService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initInject();
    }

    /**
     * Builds a new component on each call, on top of the application's singleton graph.
     */
    protected ServiceComponent getServiceComponent() {
        return DaggerServiceComponent.builder()
                .serviceModule(new ServiceModule(this))
                .applicationComponent(((LaChopiApplication) getApplication()).getApplicationComponent())
                .build();
    }

    public abstract void initInject();
}
