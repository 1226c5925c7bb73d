/*
 * Declares the asynchronous POST /oauth/token that exchanges an auth code for an OauthToken.
 * @FormUrlEncoded puts grant_type, redirect_uri and auth_code in the form body, while access_id
 * and issued travel in the URL query string.
 */
package com.netflix.netflixscreener.rest;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface OauthTokenAPI
{
    @POST("/oauth/token")
    @FormUrlEncoded
    void getOauthToken(@Header("X-Signature") String signature,
                       @Header("x-player-version") String version,
                       @Query("access_id") String accessId, @Query("issued") long timeMillis,
                       @Field("grant_type") String grantType,
                       @Field("redirect_uri") String redirectUri,
                       @Field("auth_code") String authCode, Callback<OauthToken> callback);
}
