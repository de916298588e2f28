/*
 * Serves province data to the domain layer by forwarding each call unchanged. Product counts per
 * province, optionally filtered by category id, come from the SQLite-backed province data store.
 * The chosen province id is read from and written to the preferences data store. The two stores
 * share no state here, so these calls may come in any order.
 */
package com.ralverel.lachopi.data.repository;

import androidx.lifecycle.LiveData;

import com.ralverel.lachopi.data.datastore.local_sqlite.ProvinceDataStore;
import com.ralverel.lachopi.data.datastore.preferences.PreferencesDataStore;
import com.ralverel.lachopi.domain.repository.IProvinceRepository;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Province;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Marked singleton so the injector hands every consumer one shared instance within its scoping
 * component.
 */
@Singleton
public class ProvinceRepository implements IProvinceRepository {

    ProvinceDataStore provinceDataStore;
    PreferencesDataStore preferencesDataStore;

    @Inject
    public ProvinceRepository(ProvinceDataStore provinceDataStore, PreferencesDataStore preferencesDataStore) {
        this.provinceDataStore = provinceDataStore;
        this.preferencesDataStore = preferencesDataStore;
    }

    @Override
    public LiveData<ChopiResponse<List<Province>>> getProductCountByProvinces(List<Province> provinces) {
        return provinceDataStore.getProductCountByProvinces(provinces);
    }

    @Override
    public LiveData<ChopiResponse<List<Province>>> getProductCountByCategoryId(List<Province> provinces, long categoryId) {
        return provinceDataStore.getProductCountByCategoryId(provinces, categoryId);
    }

    @Override
    public long getSelectedProvince() {
        return preferencesDataStore.getSelectedProvinceId();
    }

    /**
     * Returns whatever success flag the preferences store reports for the write.
     */
    @Override
    public boolean setSelectedProvince(long provinceId) {
        return preferencesDataStore.setSelectedProvinceId(provinceId);
    }
}
