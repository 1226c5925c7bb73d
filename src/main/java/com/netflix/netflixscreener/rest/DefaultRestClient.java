package com.netflix.netflixscreener.rest;

import android.util.Log;

import com.jakewharton.retrofit.Ok3Client;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;

public class DefaultRestClient implements IRestClient
{
    private static final String TAG = "DefaultRestClient";
    /**
     * Settings that point the client at another server and network check; their defaults are
     * the production ones.
     */
    public static final String ENDPOINT_PROPERTY = "netflixscreener.endpoint";
    public static final String PING_PROPERTY = "netflixscreener.ping";

    private RestAdapter mRestAdapter;

    public static class CreateDefaultRestClient implements RestClientFactory.CreateRestClient
    {
        private DefaultRestClient mDefaultRestClient;

        @Override
        public IRestClient create()
        {
            // The first call builds the client; later calls on this factory object return that
            // same instance.
            if (mDefaultRestClient == null)
            {
                mDefaultRestClient = new DefaultRestClient();
            }
            return mDefaultRestClient;
        }
    }

    public DefaultRestClient()
    {
        // BASIC keeps auth headers and token bodies out of the log
        mRestAdapter = new RestAdapter.Builder()
                .setClient(new Ok3Client(new OkHttpClient()))
                .setEndpoint(System.getProperty(ENDPOINT_PROPERTY, "https://api.screener.example/screeners/v3"))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
    }

    /**
     * Reachability is judged by a single ping (the ping setting), and only exit code 0 counts as
     * connected. waitFor() blocks the calling thread until ping exits. Any exception, such as
     * interruption or a missing ping binary, is logged and reported as false.
     */
    @Override
    public boolean isNetworkConnected()
    {
        boolean isConnected = false;
        try
        {
            Process ipProcess = Runtime.getRuntime().exec(System.getProperty(PING_PROPERTY, "/system/bin/ping -c 1 8.8.8.8"));
            int result = ipProcess.waitFor();
            ipProcess.destroy(); // closes its pipes
            if (result == 0)
            {
                isConnected = true;
            }
        }
        catch (Exception exc)
        {
            Log.e(TAG, "isNetworkConnected(), exception occurred: " + exc.getClass().getSimpleName() + ", " + exc.getMessage());
        }
        return isConnected;
    }

    @Override
    public NetflixResourcesAPI getNetflixResourcesAPI()
    {
        // Each call creates a new proxy from the shared adapter, so callers may keep the returned
        // interface.
        return mRestAdapter.create(NetflixResourcesAPI.class);
    }

    @Override
    public OauthTokenAPI getOauthTokenAPI()
    {
        return mRestAdapter.create(OauthTokenAPI.class);
    }

    @Override
    public ScreeningsAPI getScreeningsAPI()
    {
        return mRestAdapter.create(ScreeningsAPI.class);
    }

    @Override
    public OoyalaDataAPI getOoyalaDataAPI()
    {
        return mRestAdapter.create(OoyalaDataAPI.class);
    }

    @Override
    public LogoutAPI getLogoutAPI()
    {
        return mRestAdapter.create(LogoutAPI.class);
    }
}
