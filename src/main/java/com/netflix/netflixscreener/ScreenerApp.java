/*
 * Holds process-wide state for the app. onCreate publishes the instance through getInstance,
 * installs the default REST client creator and builds the idle-logout component before any screen
 * runs. The OAuth token and the login message live only in memory. The server strings are kept as
 * a Gson JSON tree so getNetflixResource can look any of them up by key. logout starts an
 * asynchronous revoke call and clears the token at once, without waiting for the reply.
 */
package com.netflix.netflixscreener;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netflix.netflixscreener.components.LogoutAfterTimeToLive;
import com.netflix.netflixscreener.components.Util;
import com.netflix.netflixscreener.rest.DefaultRestClient;
import com.netflix.netflixscreener.rest.Logout;
import com.netflix.netflixscreener.rest.NetflixResources;
import com.netflix.netflixscreener.rest.RestClientFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The application: holds the user's token, the server strings and the idle logout.
 */
public class ScreenerApp extends Application {
    private static final String TAG = "ScreenerApp";

    /**
     * Null until onCreate runs, and set once per process.
     */
    private static ScreenerApp sInstance;

    private LogoutAfterTimeToLive mLogoutAfterTimeToLive;
    /**
     * The server strings as they came, by their JSON keys; null until they are loaded.
     */
    private JsonObject mNetflixResources;
    private String mOauthToken;
    private String mLoginMessage;

    public static ScreenerApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Must run before any RestClientFactory.getRestClient call, such as the requests
        // MainActivity starts.
        RestClientFactory.setCreateRestClient(new DefaultRestClient.CreateDefaultRestClient());
        mLogoutAfterTimeToLive = new LogoutAfterTimeToLive(this);
    }

    public LogoutAfterTimeToLive getLogoutAfterTimeToLive() {
        return mLogoutAfterTimeToLive;
    }

    public String getOauthToken() {
        return mOauthToken;
    }

    public void setOauthToken(String oauthToken) {
        mOauthToken = oauthToken;
    }

    /**
     * Keeps the loaded server strings; a positive ttl becomes the time-to-live.
     */
    public void setNetflixResources(NetflixResources resources) {
        // Gson leaves out null fields by default, so a key whose field was null is absent here and
        // getNetflixResource returns null for it.
        mNetflixResources = new Gson().toJsonTree(resources).getAsJsonObject();
        // A ttl of zero or below keeps whatever time-to-live the logout component already has.
        if (resources.getTimeToLive() > 0) {
            mLogoutAfterTimeToLive.setTimeToLive(resources.getTimeToLive());
        }
    }

    public String getNetflixResource(String key) {
        JsonElement value = (mNetflixResources != null) ? mNetflixResources.get(key) : null;
        return (value != null) ? value.getAsString() : null;
    }

    public Typeface getFont() {
        return Typeface.DEFAULT;
    }

    public Typeface getBoldFont() {
        return Typeface.DEFAULT_BOLD;
    }

    public String getLoginMessage() {
        return mLoginMessage;
    }

    public void setLoginMessage(String loginMessage) {
        mLoginMessage = loginMessage;
    }

    /**
     * Revokes the token on the server and forgets it.
     */
    public void logout() {
        if (mOauthToken != null) {
            // The same stamp goes into both the signature and the request, so both must use this
            // one value. At 1,000,000 ms it is 990,000, and the signed text is
            // "/v3/oauth/revoke990000".
            long timeStamp = System.currentTimeMillis() - 10 * 1000;
            RestClientFactory.getRestClient().getLogoutAPI().logout(mOauthToken,
                    Util.createSignature("/v3/oauth/revoke", timeStamp), "4", Util.API_KEY,
                    timeStamp, new Callback<Logout>() {
                        @Override
                        public void success(Logout logout, Response response) {
                            Log.d(TAG, "Token revoked.");
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, "Revoking the token failed: " + error.getMessage());
                        }
                    });
            // Cleared right after the call is queued, so a failed revoke still leaves the app
            // logged out locally.
            mOauthToken = null;
        }
    }
}
