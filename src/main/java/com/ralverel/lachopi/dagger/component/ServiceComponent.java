/*
 * Declares a service-scoped injector for DownloadService that draws on ApplicationComponent
 * bindings plus those from ServiceModule.
 */
package com.ralverel.lachopi.dagger.component;

import com.ralverel.lachopi.dagger.module.ServiceModule;
import com.ralverel.lachopi.dagger.scope.ServiceScope;
import com.ralverel.lachopi.presentation.service.DownloadService;

import dagger.Component;

@ServiceScope
@Component(dependencies = ApplicationComponent.class, modules = ServiceModule.class)
public interface ServiceComponent {
    void inject(DownloadService downloadService);
}
