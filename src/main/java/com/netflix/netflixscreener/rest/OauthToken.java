/*
 * Gson target for the /oauth/token response: the access_token string and a long expiration, bound
 * by @SerializedName. A missing expiration leaves 0 and a missing token leaves null.
 */
package com.netflix.netflixscreener.rest;

import com.google.gson.annotations.SerializedName;

public class OauthToken
{
    @SerializedName("access_token")
    private String mOauthToken;
    @SerializedName("expiration")
    private long mExpiration;

    public String getOauthToken()
    {
        return mOauthToken;
    }

    public void setOauthToken(String oauthToken)
    {
        mOauthToken = oauthToken;
    }

    public long getExpiration()
    {
        return mExpiration;
    }

    public void setExpiration(long expiration)
    {
        mExpiration = expiration;
    }
}
