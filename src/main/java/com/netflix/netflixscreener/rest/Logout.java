package com.netflix.netflixscreener.rest;

/**
 * Json response when a logout is requested. It has no fields.
 */
public class Logout
{
}
