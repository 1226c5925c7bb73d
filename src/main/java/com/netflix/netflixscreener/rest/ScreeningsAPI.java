/*
 * Declares the authenticated asynchronous GET /screeners. It sends token, signature and version
 * headers plus access_id and issued query values, and passes Gson-parsed Screenings to the
 * callback.
 */
package com.netflix.netflixscreener.rest;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public interface ScreeningsAPI
{
    @GET("/screeners")
    void getScreenings(@Header("X-Auth-Token") String token, @Header("X-Signature") String signature,
                       @Header("x-player-version") int version, @Query("access_id") String accessId,
                       @Query("issued") long timeMillis, Callback<Screenings> callback);
}
