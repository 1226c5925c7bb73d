/*
 * Checks that isNetworkConnected follows the command in the ping system property: a loopback ping
 * counts as connected, while a command that exits with failure or can't be run counts as not
 * connected.
 */
package com.netflix.netflixscreener.rest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultRestClientTest {

    @Test
    public void networkIsConnectedOnlyWhenThePingSucceeds() {
        DefaultRestClient client = new DefaultRestClient();
        System.setProperty(DefaultRestClient.PING_PROPERTY, "ping -c 1 127.0.0.1");
        assertTrue(client.isNetworkConnected());
        System.setProperty(DefaultRestClient.PING_PROPERTY, "false");
        assertFalse(client.isNetworkConnected());
        System.setProperty(DefaultRestClient.PING_PROPERTY, "/nonexistent/ping");
        assertFalse(client.isNetworkConnected());
    }
}
