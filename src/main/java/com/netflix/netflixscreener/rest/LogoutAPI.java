/*
 * Declares the asynchronous Retrofit GET /oauth/revoke call, sent with token, signature and
 * version headers. Its empty Logout result is passed to the supplied Callback.
 */
package com.netflix.netflixscreener.rest;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public interface LogoutAPI
{
    @GET("/oauth/revoke")
    void logout(@Header("X-Auth-Token") String token, @Header("X-Signature") String signature,
                @Header("x-player-version") String version, @Query("access_id") String accessId,
                @Query("issued") long timeMillis, Callback<Logout> callback);
}
