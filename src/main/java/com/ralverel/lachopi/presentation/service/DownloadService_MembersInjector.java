/*
 * Sets DownloadService's downloadServiceViewModel field from a provider, pulling a fresh value on
 * each call. injectMembers rejects a null service with a NullPointerException. The static
 * injectDownloadServiceViewModel assigns the field without that check.
 */
package com.ralverel.lachopi.presentation.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<DownloadServiceViewModel> downloadServiceViewModelProvider;

  public DownloadService_MembersInjector(
      Provider<DownloadServiceViewModel> downloadServiceViewModelProvider) {
    this.downloadServiceViewModelProvider = downloadServiceViewModelProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<DownloadServiceViewModel> downloadServiceViewModelProvider) {
    return new DownloadService_MembersInjector(downloadServiceViewModelProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.downloadServiceViewModel = downloadServiceViewModelProvider.get();
  }

  public static void injectDownloadServiceViewModel(
      DownloadService instance, Provider<DownloadServiceViewModel> downloadServiceViewModelProvider) {
    instance.downloadServiceViewModel = downloadServiceViewModelProvider.get();
  }
}
