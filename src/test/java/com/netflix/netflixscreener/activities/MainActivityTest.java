/*
 * Drives MainActivity end to end against the server set up by ScreenerTestBase. It covers loading
 * resource strings and the time-to-live at start-up, login with accepted, empty and refused access
 * codes, the screenings list and its row recycling, and logout with server-side revocation. It
 * also covers the idle logout and the login spacer's measured size. Expected texts come from the
 * server's data and the app's resources, so changing either changes these tests.
 */
package com.netflix.netflixscreener.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerTestBase;
import com.netflix.netflixscreener.components.FractionalSizeView;
import com.netflix.netflixscreener.components.Util;
import com.netflix.netflixscreener.rest.DefaultRestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

public class MainActivityTest extends ScreenerTestBase {

    @Test
    public void startLoadsServerStringsAndTimeToLive() throws Exception {
        MainActivity activity = startMainActivity();
        assertEquals("OK", mApp.getNetflixResource("ok"));
        assertEquals(120000, mApp.getLogoutAfterTimeToLive().getTimeToLive());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_page).getVisibility());
    }

    @Test
    public void logInShowsTheScreenings() throws Exception {
        MainActivity activity = logIn(ACCESS_CODE);
        ListView list = (ListView) activity.findViewById(R.id.screenings_list);
        // The adapter is set only after the screenings response arrives, which follows the token,
        // so logIn's wait is not enough here.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screenings_page).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row; position 0 is the first granted
        // screening.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The Long Winter", text(row.findViewById(R.id.title)));
        assertEquals("A drama in four parts.", text(row.findViewById(R.id.description)));
        assertEquals("52 min", text(row.findViewById(R.id.duration)));

        // A recycled row bound to a screening without a thumbnail drops the earlier picture.
        ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        // Waiting for the picture ensures row 0's thumbnail really loaded, so the null below shows
        // a clear, not a load that never happened.
        waitFor(() -> thumbnail.getDrawable() != null);
        // assertSame proves the adapter rebinds the given view instead of inflating another, so
        // the drawable checked next belongs to the recycled row.
        assertSame(row, list.getAdapter().getView(2, row, list));
        assertEquals("Unfinished Cut", text(row.findViewById(R.id.title)));
        assertNull(thumbnail.getDrawable());
    }

    @Test
    public void noGrantedScreeningsShowsNoScreeners() throws Exception {
        // An access code the server accepts but with no screenings granted, so the list comes back
        // empty.
        MainActivity activity = logIn("empty-code");
        View noScreeners = activity.findViewById(R.id.no_screeners);
        waitFor(() -> noScreeners.getVisibility() == View.VISIBLE);
        assertEquals("No screeners are available to you.", text(activity.findViewById(R.id.no_screeners)));
    }

    @Test
    public void refusedAccessCodeShowsUnableLogin() throws Exception {
        MainActivity activity = startMainActivity();
        ((EditText) activity.findViewById(R.id.access_code)).setText("wrong-code");
        activity.findViewById(R.id.log_in).performClick();
        // The refusal arrives asynchronously as an alert dialog; no token is kept and the login
        // page stays shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("That access code was not accepted.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(mApp.getOauthToken());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_page).getVisibility());
    }

    @Test
    public void logOutRevokesTheTokenAndShowsTheLoginPage() throws Exception {
        MainActivity activity = logIn(ACCESS_CODE);
        String token = mApp.getOauthToken();
        // Checks the token against the server directly first, so the later 401 shows revocation
        // rather than a malformed request.
        assertEquals(200, screeningsStatus(token));

        activity.findViewById(R.id.log_out).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to log out?", shadowOf(confirm).getMessage().toString());
        // The positive button carries out the logout; idling runs what it posted on the main
        // looper.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(mApp.getOauthToken());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_page).getVisibility());
        // Revocation reaches the server asynchronously, so the test polls until the token is
        // refused.
        waitFor(() -> screeningsStatus(token) == 401);
    }

    @Test
    public void idleTimeToLiveFinishesScreensAndLogsOut() throws Exception {
        MainActivity activity = logIn(ACCESS_CODE);
        // A second screen opened over the main one, to check that the idle logout finishes it as
        // well.
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class,
                new Intent().putExtra(TermsAndConditionsActivity.ID, "s1")).setup().get();

        // The first check comes at the default time-to-live of 10 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));

        // Once the fake clock passes that first check with no activity, the terms screen is
        // finished, the token cleared and the login message shown.
        assertTrue(terms.isFinishing());
        assertNull(mApp.getOauthToken());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_page).getVisibility());
        assertEquals("You were logged out after a time without activity.",
                text(activity.findViewById(R.id.login_message)));
    }

    @Test
    public void loginSpacerTakesItsPercentageOfTheHeight() throws Exception {
        FractionalSizeView spacer = (FractionalSizeView) startMainActivity().findViewById(R.id.login_spacer);
        // Width is offered exactly 1000 and height at most 800; the spacer is expected to report
        // width 0 and a height of 200, a quarter of the 800.
        spacer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(0, spacer.getMeasuredWidth());
        assertEquals(200, spacer.getMeasuredHeight());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int screeningsStatus(String token) throws Exception {
        // The same timestamp goes into the query and the signature, since the server recomputes
        // the signature from the path with /v3 prepended and the issued query value.
        long timeStamp = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty(DefaultRestClient.ENDPOINT_PROPERTY) + "/screeners?issued=" + timeStamp)
                .openConnection();
        connection.setRequestProperty("X-Signature", Util.createSignature("/v3/screeners", timeStamp));
        connection.setRequestProperty("X-Auth-Token", token);
        // Only the status is read: 200 while the token is live, 401 once it is unknown or revoked.
        return connection.getResponseCode();
    }
}
