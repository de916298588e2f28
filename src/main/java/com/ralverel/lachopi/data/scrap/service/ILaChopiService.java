/*
 * Declares a Retrofit call that fetches the site's root page as a DatabasePModel.
 */
package com.ralverel.lachopi.data.scrap.service;

import com.ralverel.lachopi.data.scrap.model.DatabasePModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ILaChopiService {

    @GET("/")
    Call<DatabasePModel> getBlogPage();


}
