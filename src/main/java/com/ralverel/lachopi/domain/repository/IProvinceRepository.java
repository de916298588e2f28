/*
 * Stores and reads the selected province id, and maps a given Province list to product counts per
 * province, either overall or for one category id, returned as LiveData wrapped in ChopiResponse.
 */
package com.ralverel.lachopi.domain.repository;

import androidx.lifecycle.LiveData;

import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Province;

import java.util.List;

public interface IProvinceRepository {
    boolean setSelectedProvince(final long provinceId);
    long getSelectedProvince();
    LiveData<ChopiResponse<List<Province>>> getProductCountByProvinces(List<Province> provinceList);
    LiveData<ChopiResponse<List<Province>>> getProductCountByCategoryId(List<Province> provinceList, final long categoryId);
}
