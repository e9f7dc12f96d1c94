/*
 * Retrofit GET calls: the caller builds the full address, query included, and passes it as the
 * @Url argument.
 */
package com.prilano.services;

import com.prilano.services.model.Contents;
import com.prilano.services.model.ResponseApi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MyServices {
    @GET
    Call<Contents> getContents(@Url String url);

    @GET
    Call<Contents> getContent(@Url String url);

    @GET
    Call<ResponseApi> borrow(@Url String url);
}
