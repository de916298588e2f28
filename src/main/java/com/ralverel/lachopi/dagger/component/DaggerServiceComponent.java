package com.ralverel.lachopi.dagger.component;

import com.ralverel.lachopi.dagger.module.ServiceModule;
import com.ralverel.lachopi.dagger.module.ServiceModule_ProvideDownloadServiceViewModelFactory;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.presentation.service.DownloadService;
import com.ralverel.lachopi.presentation.service.DownloadServiceViewModel;
import com.ralverel.lachopi.presentation.service.DownloadService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ServiceComponent. Only the view model provider is wrapped in DoubleCheck, so one
 * DownloadServiceViewModel is kept for this component's lifetime.
 */
public final class DaggerServiceComponent implements ServiceComponent {
  private Provider<IDatabaseRepository> metaRepositoryProvider;

  private Provider<DownloadServiceViewModel> provideDownloadServiceViewModelProvider;

  private MembersInjector<DownloadService> downloadServiceMembersInjector;

  private DaggerServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The repository bridge must be assigned before the view model factory captures it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Asks ApplicationComponent on every get(); a null repository fails here with
    // NullPointerException.
    this.metaRepositoryProvider = new Factory<IDatabaseRepository>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IDatabaseRepository get() {
        return Preconditions.checkNotNull(
            applicationComponent.metaRepository(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // ServiceScope: the module method runs at most once for this component.
    this.provideDownloadServiceViewModelProvider = DoubleCheck.provider(
        ServiceModule_ProvideDownloadServiceViewModelFactory.create(
            builder.serviceModule, metaRepositoryProvider));

    this.downloadServiceMembersInjector =
        DownloadService_MembersInjector.create(provideDownloadServiceViewModelProvider);
  }

  @Override
  public void inject(DownloadService downloadService) {
    downloadServiceMembersInjector.injectMembers(downloadService);
  }

  public static final class Builder {
    private ServiceModule serviceModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Both parts are required. A missing one fails here with IllegalStateException.
     */
    public ServiceComponent build() {
      if (serviceModule == null) {
        throw new IllegalStateException(ServiceModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerServiceComponent(this);
    }

    /**
     * Null is rejected immediately with NullPointerException. Calling this again replaces the
     * earlier module.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
