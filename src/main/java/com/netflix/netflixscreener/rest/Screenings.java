package com.netflix.netflixscreener.rest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped response of /screeners: the screenings granted to the user.
 */
public class Screenings
{
    @SerializedName("screeners")
    private List<Screening> mScreenings;

    public List<Screening> getScreenings()
    {
        return mScreenings;
    }
}
