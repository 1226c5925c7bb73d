/*
 * Static hook that sends every getRestClient call to whichever creator was registered last.
 */
package com.netflix.netflixscreener.rest;

public class RestClientFactory
{
    private static CreateRestClient sCreateRestClient;

    public static interface CreateRestClient
    {
        IRestClient create();
    }

    public static void setCreateRestClient(CreateRestClient createRestClient)
    {
        sCreateRestClient = createRestClient;
    }

    /**
     * Throws NullPointerException until setCreateRestClient has been called.
     */
    public static IRestClient getRestClient()
    {
        return sCreateRestClient.create();
    }
}
