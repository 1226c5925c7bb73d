/*
 * Declares the authenticated asynchronous GET for one screener. Retrofit replaces {id} with the id
 * argument, so id "42" requests /screeners/42 under the adapter's endpoint, and the response is
 * parsed into OoyalaData.
 */
package com.netflix.netflixscreener.rest;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface OoyalaDataAPI
{
    @GET("/screeners/{id}")
    void getOoyalaData(@Header("X-Auth-Token") String token,
                       @Header("X-Signature") String signature,
                       @Header("x-player-version") int version, @Query("access_id") String accessId,
                       @Query("issued") long timeMillis, @Path("id") String id, Callback<OoyalaData> callback);
}
