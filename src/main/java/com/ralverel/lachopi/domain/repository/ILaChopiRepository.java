/*
 * Exposes a connection-status check and a database-date lookup, each delivered as LiveData wrapped
 * in ChopiResponse.
 */
package com.ralverel.lachopi.domain.repository;

import androidx.lifecycle.LiveData;

import com.ralverel.lachopi.data.scrap.model.DatabasePModel;
import com.ralverel.lachopi.presentation.model.ChopiResponse;

public interface ILaChopiRepository {
   LiveData<ChopiResponse<Boolean>> getConnectionStatus();
   LiveData<ChopiResponse<DatabasePModel>> getDatabaseDate();
}
