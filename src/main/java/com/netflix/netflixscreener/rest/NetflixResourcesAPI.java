/*
 * Declares the asynchronous GET /resources call. It is signed through the X-Signature header and
 * the access_id and issued query values, and sends no X-Auth-Token header, unlike the screener
 * calls.
 */
package com.netflix.netflixscreener.rest;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public interface NetflixResourcesAPI
{
    @GET("/resources")
    void getResources(@Header("X-Signature") String signature,
                      @Header("x-player-version") int version, @Query("access_id") String accessId,
                      @Query("issued") long timeMillis, Callback<NetflixResources> callback);
}
