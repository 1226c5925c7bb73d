/*
 * Tests the terms screen as it is opened from the screenings list. It checks the texts it shows
 * and its custom action-bar title. It checks that the view button starts the player for the chosen
 * screening and finishes the terms screen. It also checks the back arrow and that the screen
 * closes when no user is logged in.
 */
package com.netflix.netflixscreener.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TermsAndConditionsActivityTest extends ScreenerTestBase {

    private TermsAndConditionsActivity openTermsFromTheList() throws Exception {
        MainActivity main = logIn(ACCESS_CODE);
        ListView list = (ListView) main.findViewById(R.id.screenings_list);
        waitFor(() -> list.getAdapter() != null);
        // Position 1 selects the second screening, which the player intent later shows to be s2.
        list.performItemClick(null, 1, 1);
        // The list only starts an intent, which Robolectric records; the test builds the terms
        // activity from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TermsAndConditionsActivity.class, intent).setup().get();
    }

    @Test
    public void termsShowTheScreeningAndViewScreenerStartsThePlayer() throws Exception {
        TermsAndConditionsActivity terms = openTermsFromTheList();
        assertEquals("A documentary.", text(terms, R.id.description));
        assertEquals("This screener is confidential. Do not record, copy or share it.",
                text(terms, R.id.tac_body));
        assertEquals("By viewing it you accept these terms.", text(terms, R.id.tac_acknowledgement));
        // The layout's own title bar is hidden; the title appears in the action bar's custom view
        // instead.
        assertEquals(View.GONE, terms.findViewById(R.id.title_bar).getVisibility());
        assertEquals("Terms and Conditions", ((TextView) terms.getSupportActionBar().getCustomView()
                .findViewById(R.id.title)).getText().toString());

        terms.findViewById(R.id.view_screener).performClick();
        Intent player = shadowOf(terms).getNextStartedActivity();
        assertEquals(OoyalaDisplayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("s2", player.getStringExtra(OoyalaDisplayActivity.ID));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void backArrowGoesBack() throws Exception {
        TermsAndConditionsActivity terms = openTermsFromTheList();
        terms.getSupportActionBar().getCustomView().findViewById(R.id.back_arrow).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void closesOnResumeWithoutToken() throws Exception {
        // No logIn here, so the app has no token and the screen finishes during setup.
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class,
                new Intent().putExtra(TermsAndConditionsActivity.ID, "s1")).setup().get();
        assertTrue(terms.isFinishing());
    }

    private static String text(TermsAndConditionsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
