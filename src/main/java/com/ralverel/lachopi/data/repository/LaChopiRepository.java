/*
 * Repository that passes site queries straight to LaChopiSiteDataStore: the remote database date
 * and whether the site can be reached. Results come back as the store's LiveData, wrapped in
 * ChopiResponse, without changes.
 */
package com.ralverel.lachopi.data.repository;

import androidx.lifecycle.LiveData;

import com.ralverel.lachopi.data.datastore.lachopi_site.LaChopiSiteDataStore;
import com.ralverel.lachopi.data.scrap.model.DatabasePModel;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.presentation.model.ChopiResponse;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LaChopiRepository implements ILaChopiRepository {

    LaChopiSiteDataStore laChopiSiteDataStore;

    @Inject
    public LaChopiRepository(LaChopiSiteDataStore laChopiSiteDataStore) {
        this.laChopiSiteDataStore = laChopiSiteDataStore;
    }

    @Override
    public LiveData<ChopiResponse<DatabasePModel>> getDatabaseDate() {
        return laChopiSiteDataStore.getDatabaseDate();
    }

    @Override
    public LiveData<ChopiResponse<Boolean>> getConnectionStatus() {
        return laChopiSiteDataStore.getConectionStatus();
    }
}
