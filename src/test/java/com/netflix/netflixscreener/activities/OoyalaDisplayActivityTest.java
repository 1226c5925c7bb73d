/*
 * Tests the player screen against the server: playback from a given playhead with the watermark
 * and the play/pause control, and the error dialogs for a missing id, unreadable data and a lost
 * network. It also tests keep-alives holding off the idle logout during play, the watchdog
 * relaunching a hung player, and player resets after errors. startPlayer logs in and binds
 * OoyalaPlayerService on its first call in a test. Reflection reaches the activity's private
 * observer and playhead sampling method and the service's handler, and fake-clock idling drives
 * the timed behaviour.
 */
package com.netflix.netflixscreener.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerTestBase;
import com.netflix.netflixscreener.components.OoyalaPlayerObserver;
import com.netflix.netflixscreener.components.OoyalaPlayerService;
import com.netflix.netflixscreener.rest.DefaultRestClient;
import com.ooyala.android.OoyalaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

public class OoyalaDisplayActivityTest extends ScreenerTestBase {

    private ActivityController<OoyalaDisplayActivity> mController;
    private OoyalaPlayerService mService;

    /**
     * Starts the player as the terms screen does, with the player service bound as the host binds
     * it; a relaunched player binds the same service.
     */
    private OoyalaDisplayActivity startPlayer(Intent intent) throws Exception {
        // A null token means this test has not logged in yet; a relaunch later in the same test
        // skips login and reuses the bound service.
        if (mApp.getOauthToken() == null) {
            logIn(ACCESS_CODE);
            Intent service = new Intent(mApp, OoyalaPlayerService.class);
            // Registers this service's binder with the shadow application so the activity's
            // bindService connects to it; mService is kept for serviceLooper.
            mService = Robolectric.setupService(OoyalaPlayerService.class);
            shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(service,
                    new ComponentName(mApp, OoyalaPlayerService.class), mService.onBind(service));
        }
        // setup runs the activity through create, start and resume; the player comes up
        // asynchronously, which callers wait for.
        mController = Robolectric.buildActivity(OoyalaDisplayActivity.class, intent).setup();
        return mController.get();
    }

    private OoyalaDisplayActivity play(String id) throws Exception {
        OoyalaDisplayActivity activity = startPlayer(new Intent().putExtra(OoyalaDisplayActivity.ID, id));
        // Polls until the activity's player observer exists, since tests read the state and
        // playhead through it.
        waitFor(() -> observer(activity) != null);
        return activity;
    }

    @Test
    public void playsFromThePlayheadWithWatermarkAndPauses() throws Exception {
        OoyalaDisplayActivity activity = startPlayer(new Intent()
                .putExtra(OoyalaDisplayActivity.ID, "s1").putExtra(OoyalaDisplayActivity.PLAYHEAD_TIME, 5000));
        waitFor(() -> observer(activity) != null);
        assertEquals(OoyalaPlayer.State.PLAYING, observer(activity).getState());
        int playhead = observer(activity).getPlayheadTime();
        // The playhead starts from the 5000 ms extra and advances with the uptime clock while
        // playing, so up to a second past it is allowed.
        assertTrue(playhead >= 5000 && playhead < 6000);
        TextView watermark = (TextView) activity.findViewById(R.id.watermark);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        // The watermark shows the user's name, which the server adds to the screening it returns
        // for this token.
        assertEquals("Pat Viewer", watermark.getText().toString());

        // The first child of the player layout is taken as the play/pause button.
        Button playPause = (Button) ((ViewGroup) activity.findViewById(R.id.ooyalaPlayer)).getChildAt(0);
        assertEquals("Pause", playPause.getText().toString());
        playPause.performClick();
        // The click takes effect at once: state and label change without idling the looper.
        assertEquals(OoyalaPlayer.State.PAUSED, observer(activity).getState());
        assertEquals("Play", playPause.getText().toString());
    }

    @Test
    public void noIdShowsErrorPlayingScreener() throws Exception {
        // With no id extra, the dialog is already up when setup returns, with no wait.
        OoyalaDisplayActivity activity = startPlayer(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The screener could not be played.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void incompleteDataShowsErrorReadingData() throws Exception {
        startPlayer(new Intent().putExtra(OoyalaDisplayActivity.ID, "s3"));
        // For s3 the dialog comes only after the asynchronous fetch, hence the wait before reading
        // it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The data could not be read.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void keepAlivesHoldOffTheIdleLogoutWhilePlaying() throws Exception {
        OoyalaDisplayActivity activity = play("s1");
        // The first check comes at the default time-to-live of 10 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(12));
        // After 12 minutes of playback the token is still held, so the keep-alives sent while
        // playing counted as activity at the 10-minute check.
        assertNotNull(mApp.getOauthToken());
        assertFalse(activity.isFinishing());

        ((ViewGroup) activity.findViewById(R.id.ooyalaPlayer)).getChildAt(0).performClick();
        // Once the click above has paused playback, three idle minutes pass without keep-alives,
        // and the logout clears the token and finishes the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNull(mApp.getOauthToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchdogRelaunchesAHungPlayerAtItsPlayheadThenGivesUp() throws Exception {
        OoyalaDisplayActivity activity = play("s1");
        // Counts how often the watchdog starts a new player before it gives up with a toast.
        int relaunches = 0;
        while (ShadowToast.getTextOfLatestToast() == null) {
            // Three seconds of playing give the playhead history that the watchdog samples.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The service's thread ends the probes that came due, so the next comes within 0.5 s.
            shadowOf(serviceLooper()).idle();
            // Taken before the hang, because the relaunch must resume from exactly this playhead.
            int playhead = observer(activity).getPlayheadTime();
            // Identical samples make the player look stalled; the following 500 ms gives the
            // watchdog its chance to react.
            hang(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            OoyalaDisplayActivity hung = activity;
            waitFor(() -> hung.isFinishing());
            // Drives the finished activity through the rest of its lifecycle before any relaunch
            // is started.
            mController.pause().stop().destroy();

            // A hang relaunches the player once.
            Intent relaunch = shadowOf(mApp).getNextStartedActivity();
            // Reading the queue again checks that nothing besides the relaunch was started.
            assertNull(shadowOf(mApp).getNextStartedActivity());
            if (relaunch != null) {
                relaunches++;
                assertEquals("s1", relaunch.getStringExtra(OoyalaDisplayActivity.ID));
                assertEquals(playhead, relaunch.getIntExtra(OoyalaDisplayActivity.PLAYHEAD_TIME, -1));
                // startPlayer skips login here because the token is still set, and mController now
                // follows the new activity.
                activity = startPlayer(relaunch);
                OoyalaDisplayActivity relaunched = activity;
                waitFor(() -> observer(relaunched) != null);
            }
        }
        assertEquals("The screener could not be played.", ShadowToast.getTextOfLatestToast());
        // The test expects exactly two relaunches before the watchdog gives up with the toast.
        assertEquals(2, relaunches);
    }

    @Test
    public void playerErrorWithoutNetworkShowsConnectionError() throws Exception {
        OoyalaDisplayActivity activity = play("s1");
        // A ping command that can't run makes the client report no network, so the player error is
        // shown as a lost connection.
        System.setProperty(DefaultRestClient.PING_PROPERTY, "/nonexistent/ping");
        // Calls the observer directly with the error notification, so no real player fault is
        // needed.
        observer(activity).update(null, "error");
        assertEquals("The connection to the server was lost.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void playerErrorResetsThePlayerAndTheThirdTimeGivesUp() throws Exception {
        OoyalaDisplayActivity activity = play("s1");
        // Each of the first two errors must bring up a new player that plays again; the third ends
        // in the general error dialog.
        for (int reset = 1; reset < 3; reset++) {
            OoyalaPlayerObserver failed = observer(activity);
            failed.update(null, "error");
            // A different observer instance shows the player was rebuilt, not that the old one
            // resumed.
            waitFor(() -> observer(activity) != null && observer(activity) != failed);
            assertEquals(OoyalaPlayer.State.PLAYING, observer(activity).getState());
        }
        observer(activity).update(null, "error");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Something went wrong.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static OoyalaPlayerObserver observer(OoyalaDisplayActivity activity) throws Exception {
        // Looked up by name, so renaming mPlayerObserver in the activity breaks these tests only
        // at run time.
        Field field = OoyalaDisplayActivity.class.getDeclaredField("mPlayerObserver");
        field.setAccessible(true);
        return (OoyalaPlayerObserver) field.get(activity);
    }

    private Looper serviceLooper() throws Exception {
        // Same by-name lookup for the service's Handler; its looper is idled apart from the main
        // one in the watchdog test.
        Field field = OoyalaPlayerService.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        return ((Handler) field.get(mService)).getLooper();
    }

    /**
     * Samples the playhead through the whole history with no time passing, as a hung player shows
     * it.
     */
    private static void hang(OoyalaDisplayActivity activity) throws Exception {
        // Looked up by name with no parameters, so renaming the method or changing its signature
        // fails here at run time.
        Method update = OoyalaDisplayActivity.class.getDeclaredMethod("updatePlayheadTime");
        update.setAccessible(true);
        for (int sample = 0; sample < 30; sample++) {
            update.invoke(activity);
        }
    }
}
