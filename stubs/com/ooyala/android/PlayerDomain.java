// Stand-in for the Ooyala player SDK's PlayerDomain (not served): the stand-in player fetches
// nothing, so the domain is taken and not kept.
package com.ooyala.android;

public class PlayerDomain {
    public PlayerDomain(String domain) {
    }
}
