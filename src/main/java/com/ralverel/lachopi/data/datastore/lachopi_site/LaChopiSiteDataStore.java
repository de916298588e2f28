/*
 * Wraps remote ILaChopiService calls in LiveData of ChopiResponse, so callers see LOADING first
 * and later SUCCESS or ERROR. Each method starts a new asynchronous Retrofit request through
 * getBlogPage, returns its LiveData at once and fills it in from the callback.
 */
package com.ralverel.lachopi.data.datastore.lachopi_site;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralverel.lachopi.data.scrap.model.DatabasePModel;
import com.ralverel.lachopi.data.scrap.service.ILaChopiService;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Status;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LaChopiSiteDataStore {

    ILaChopiService laChopiService;

    @Inject
    public LaChopiSiteDataStore(ILaChopiService laChopiService) {
        this.laChopiService = laChopiService;
    }

    /**
     * Emits the parsed DatabasePModel body on success. Each call makes a new request and a new
     * LiveData, so observers must attach to the object returned.
     */
    public LiveData<ChopiResponse<DatabasePModel>> getDatabaseDate() {
        MutableLiveData<ChopiResponse<DatabasePModel>> data = new MutableLiveData<>();
        // LOADING is set before the request starts, so an immediate observer sees it first;
        // because setValue is used, this method must be called on the main thread.
        data.setValue(new ChopiResponse<>(Status.LOADING, null, null));

        laChopiService.getBlogPage().enqueue(new Callback<DatabasePModel>() {
            @Override
            public void onResponse(Call<DatabasePModel> call, Response<DatabasePModel> response) {
                // An HTTP error status carries no page, so it is reported as ERROR.
                data.setValue(response.isSuccessful()
                        ? new ChopiResponse<>(Status.SUCCESS, response.body(), null)
                        : new ChopiResponse<>(Status.ERROR, null, new HttpException(response)));
            }

            @Override
            public void onFailure(Call<DatabasePModel> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ChopiResponse<>(Status.ERROR, null, t));
            }
        });

        return data;
    }

    /**
     * Any HTTP reply, even an error status, counts as reachable: onResponse always reports true,
     * and only a transport failure yields ERROR.
     */
    public LiveData<ChopiResponse<Boolean>> getConectionStatus() {
        MutableLiveData<ChopiResponse<Boolean>> data = new MutableLiveData<>();
        data.setValue(new ChopiResponse<>(Status.LOADING, false, null));

        laChopiService.getBlogPage().enqueue(new Callback<DatabasePModel>() {
            @Override
            public void onResponse(Call<DatabasePModel> call, Response<DatabasePModel> response) {
                data.setValue(new ChopiResponse<>(Status.SUCCESS, true, null));
            }

            @Override
            public void onFailure(Call<DatabasePModel> call, Throwable t) {
                t.printStackTrace();
                // The ERROR case carries null, not the false used for LOADING, so check the status
                // before reading the data.
                data.setValue(new ChopiResponse<>(Status.ERROR, null, t));
            }
        });

        return data;
    }


}
