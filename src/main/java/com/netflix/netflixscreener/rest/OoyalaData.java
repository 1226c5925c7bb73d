/*
 * Gson target for one screener's playback data: pcode, domain, embed code, embed token and
 * watermark, all kept as strings and bound by @SerializedName. Any missing key leaves its field
 * null.
 */
package com.netflix.netflixscreener.rest;

import com.google.gson.annotations.SerializedName;

public class OoyalaData
{
    @SerializedName("pcode")
    private String mPCode;
    @SerializedName("domain")
    private String mDomain;
    @SerializedName("embed_code")
    private String mEmbedCode;
    @SerializedName("embed_token")
    private String mEmbedToken;
    @SerializedName("watermark")
    private String mWatermark;

    public String getPCode()
    {
        return mPCode;
    }

    public void setPCode(String PCode)
    {
        mPCode = PCode;
    }

    public String getDomain()
    {
        return mDomain;
    }

    public void setDomain(String domain)
    {
        mDomain = domain;
    }

    public String getEmbedCode()
    {
        return mEmbedCode;
    }

    public void setEmbedCode(String embedCode)
    {
        mEmbedCode = embedCode;
    }

    public String getEmbedToken()
    {
        return mEmbedToken;
    }

    public void setEmbedToken(String embedToken)
    {
        mEmbedToken = embedToken;
    }

    public String getWatermark()
    {
        return mWatermark;
    }

    public void setWatermark(String watermark)
    {
        mWatermark = watermark;
    }

    /**
     * Builds one line by string concatenation, so null fields print as "null". For example, pcode
     * "p" with the rest unset gives "mPCode = p, mDomain = null, mEmbedCode = null, mEmbedToken=
     * null, mWatermark = null".
     */
    @Override
    public String toString()
    {
        return "mPCode = " + mPCode + ", mDomain = " + mDomain + ", mEmbedCode = " + mEmbedCode +
                ", mEmbedToken= " + mEmbedToken + ", mWatermark = " + mWatermark;
    }
}
