/*
 * Shows the terms and conditions for the id passed in the intent, inside a fragment declared in
 * the activity's layout, with a custom action bar in place of the fragment's own title bar. The
 * activity takes part in the app's inactivity logout. It registers a wrapper with
 * LogoutAfterTimeToLive in onCreate and unregisters it in onDestroy, so the logout logic can
 * finish it. It refreshes the last-live time on resume and on every user interaction, and closes
 * itself on resume when the app has no OAuth token.
 */
package com.netflix.netflixscreener.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerApp;
import com.netflix.netflixscreener.components.LogoutAfterTimeToLive;
import com.netflix.netflixscreener.components.TermsAndConditionsFragment;

public class TermsAndConditionsActivity extends AppCompatActivity {

    /**
     * Intent extra keys whose values are passed on to the fragment.
     */
    public final static String ID = "id";
    public final static String DESCRIPTION = "description";

    /**
     * Lets LogoutAfterTimeToLive close this activity through finish().
     */
    private LogoutAfterTimeToLive.ActivityWrapper mActivityWrapper =
            new LogoutAfterTimeToLive.ActivityWrapper() {
        @Override
        public void finish() {
            TermsAndConditionsActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        ((ScreenerApp)getApplication()).getLogoutAfterTimeToLive().registerActivity(mActivityWrapper);

        // Runs after setContentView, because the fragment it looks up is created from the layout
        // inflated there.
        setupFragment();
        setupActionBar();
    }

    private void setupFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        TermsAndConditionsFragment fragment = (TermsAndConditionsFragment)
                fragmentManager.findFragmentById(R.id.terms_and_conditions_fragment);
        Intent intent = getIntent();
        fragment.setId(intent.getStringExtra(ID));
        fragment.setDescription(intent.getStringExtra(DESCRIPTION));

        View fragmentView = fragment.getView();
        View titleBar = fragmentView.findViewById(R.id.title_bar);
        // Hides the fragment's own title bar; setupActionBar supplies the title instead.
        titleBar.setVisibility(View.GONE);

        fragment.setOnTermsAndConditionsListener(new TermsAndConditionsFragment.OnTermsAndConditionsListener() {

            @Override
            public void onClose() {
                // Closing from inside the fragment ends the activity.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (((ScreenerApp)getApplication()).getOauthToken() == null) {
            // A missing token closes the activity; the live time below is still updated.
            finish();
        }
        ((ScreenerApp) getApplication()).getLogoutAfterTimeToLive().updateLastLiveTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ScreenerApp)getApplication()).getLogoutAfterTimeToLive().unregisterActivity(mActivityWrapper);
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            final ScreenerApp app = (ScreenerApp) getApplication();
            // The custom view replaces the default title, which is turned off below.
            View view = getLayoutInflater().inflate(R.layout.tac_action_bar, null, false);
            final TextView titleTextView = (TextView)view.findViewById(R.id.title);
            String title =  app.getNetflixResource("terms_and_conditions");
            titleTextView.setText(title);
            Typeface font = app.getFont();
            titleTextView.setTypeface(font);
            ImageView backArrow = (ImageView)view.findViewById(R.id.back_arrow);
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow behaves like the system back button.
                    onBackPressed();
                }
            });
            actionBar.setCustomView(view);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Any touch or key press counts as activity for the inactivity logout.
     */
    public void onUserInteraction(){
        ((ScreenerApp)getApplication()).getLogoutAfterTimeToLive().updateLastLiveTime();
    }
}
