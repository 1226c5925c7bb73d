/*
 * Contract for REST access: one reachability check plus accessors for each Retrofit service
 * interface the app calls.
 */
package com.netflix.netflixscreener.rest;

public interface IRestClient
{
    boolean isNetworkConnected();

    NetflixResourcesAPI getNetflixResourcesAPI();

    OauthTokenAPI getOauthTokenAPI();

    ScreeningsAPI getScreeningsAPI();

    OoyalaDataAPI getOoyalaDataAPI();

    LogoutAPI getLogoutAPI();
}
