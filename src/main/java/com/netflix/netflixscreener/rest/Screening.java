/*
 * Holds one screening as Gson fills it from the JSON keys named in the annotations; the getters
 * return the fields as read, so a key missing from the response leaves its getter returning null.
 */
package com.netflix.netflixscreener.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped screening of the /screeners response.
 */
public class Screening
{
    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("duration")
    private String mDuration;
    @SerializedName("thumbnail")
    private String mThumbnail;

    public String getId()
    {
        return mId;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getDuration()
    {
        return mDuration;
    }

    public String getThumbnail()
    {
        return mThumbnail;
    }
}
