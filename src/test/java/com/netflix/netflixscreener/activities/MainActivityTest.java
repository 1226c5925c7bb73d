package com.netflix.netflixscreener.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerTestBase;

import org.junit.Test;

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
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The Long Winter", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("A drama in four parts.", ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertEquals("52 min", ((TextView) row.findViewById(R.id.duration)).getText().toString());
    }
}
