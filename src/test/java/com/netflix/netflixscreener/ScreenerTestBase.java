/*
 * Base for Robolectric tests that run the app against a ScreenerApiServer on the loopback address.
 * A class-level setup starts the server and points the REST client's endpoint property at its
 * port. Before each test, the ping command is reset and the app instance is taken. The helpers
 * then start MainActivity or log in, polling with waitFor until the asynchronous REST results have
 * arrived.
 */
package com.netflix.netflixscreener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.netflix.netflixscreener.activities.MainActivity;
import com.netflix.netflixscreener.rest.DefaultRestClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import screenerapi.ScreenerApiServer;

/**
 * Runs the app against the REST API stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenerTestBase {
    /**
     * Access code the server's data accepts; other tests pass their own codes to logIn.
     */
    protected static final String ACCESS_CODE = "viewer-code";
    private static ScreenerApiServer sServer;

    protected ScreenerApp mApp;

    @BeforeClass
    public static void startServer() throws Exception {
        if (sServer == null) {
            // Port 0 lets the system pick a free port; the null check reuses the running server on
            // later calls instead of binding another.
            sServer = new ScreenerApiServer(0);
        }
        System.setProperty(DefaultRestClient.ENDPOINT_PROPERTY, "http://127.0.0.1:" + sServer.getPort());
    }

    @Before
    public void pingThisMachine() {
        // Pinging the loopback address makes the client's network check succeed; tests that change
        // this property are reset here before the next test.
        System.setProperty(DefaultRestClient.PING_PROPERTY, "ping -c 1 127.0.0.1");
        mApp = ScreenerApp.getInstance();
    }

    /**
     * Lets the REST callbacks come on the main looper until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times, 10 ms apart (about 2 s), running the main looper's queued tasks
        // each round so callbacks posted there are delivered; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    protected MainActivity startMainActivity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The resource strings fetched at start-up mark that start-up's REST call has finished.
        waitFor(() -> mApp.getNetflixResource("ok") != null);
        return activity;
    }

    protected MainActivity logIn(String accessCode) throws Exception {
        MainActivity activity = startMainActivity();
        ((EditText) activity.findViewById(R.id.access_code)).setText(accessCode);
        activity.findViewById(R.id.log_in).performClick();
        // Returns once the app holds a token, not once the screenings have loaded, so callers wait
        // for the list themselves.
        waitFor(() -> mApp.getOauthToken() != null);
        return activity;
    }
}
