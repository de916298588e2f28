/*
 * Builds a new DownloadServiceViewModel on every get call, fetching the repository from its
 * provider each time; create only wraps the provider.
 */
package com.ralverel.lachopi.presentation.service;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadServiceViewModel_Factory implements Factory<DownloadServiceViewModel> {
  private final Provider<IDatabaseRepository> databaseRepositoryProvider;

  public DownloadServiceViewModel_Factory(Provider<IDatabaseRepository> databaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public DownloadServiceViewModel get() {
    return new DownloadServiceViewModel(databaseRepositoryProvider.get());
  }

  public static Factory<DownloadServiceViewModel> create(
      Provider<IDatabaseRepository> databaseRepositoryProvider) {
    return new DownloadServiceViewModel_Factory(databaseRepositoryProvider);
  }
}
