/*
 * Runs the launch screen. onCreate wires the views, registers with the idle-logout component and
 * builds three RestDataHandlers that share one content view and one progress bar, then starts
 * loading the server strings. When those arrive they label the views and call refreshLoginPage,
 * which either shows the login page or shows the screenings page and requests the screenings with
 * the stored token. Logging in sends the typed access code, stores the returned token and
 * refreshes again; logging out, after a confirm dialog, drops the token and refreshes back to the
 * login page. Picking a screening opens TermsAndConditionsActivity with its id and description.
 */
package com.netflix.netflixscreener.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerApp;
import com.netflix.netflixscreener.components.ListScreeningsAdapter;
import com.netflix.netflixscreener.components.RestDataHandler;
import com.netflix.netflixscreener.components.Util;
import com.netflix.netflixscreener.rest.IRestClient;
import com.netflix.netflixscreener.rest.NetflixResources;
import com.netflix.netflixscreener.rest.OauthToken;
import com.netflix.netflixscreener.rest.Screening;
import com.netflix.netflixscreener.rest.Screenings;

import java.util.List;

import retrofit.Callback;

/**
 * The launcher: loads the server strings, then shows the login page or the user's screenings.
 */
public class MainActivity extends AppCompatActivity {

    private ScreenerApp mApp;
    private View mLoginPage;
    private View mScreeningsPage;
    private TextView mLoginMessage;
    private EditText mAccessCode;
    private Button mLogout;
    private TextView mNoScreeners;
    private ListView mScreeningsList;

    private RestDataHandler<NetflixResources> mResourcesHandler;
    private RestDataHandler<OauthToken> mLoginHandler;
    private RestDataHandler<Screenings> mScreeningsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mApp = (ScreenerApp) getApplication();
        // Hands this activity to the idle-logout component before any request starts.
        mApp.getLogoutAfterTimeToLive().registerMainActivity(this);

        mLoginPage = findViewById(R.id.login_page);
        mScreeningsPage = findViewById(R.id.screenings_page);
        mLoginMessage = (TextView) findViewById(R.id.login_message);
        mAccessCode = (EditText) findViewById(R.id.access_code);
        mLogout = (Button) findViewById(R.id.log_out);
        mNoScreeners = (TextView) findViewById(R.id.no_screeners);
        mScreeningsList = (ListView) findViewById(R.id.screenings_list);

        findViewById(R.id.log_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The access code is read when the request is built, so whatever is typed at click
                // time is what gets sent.
                mLoginHandler.getData();
            }
        });
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmLogout();
            }
        });
        mScreeningsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the list's adapter is the ListScreeningsAdapter built
                // from Screening objects in the screenings handler.
                Screening screening = (Screening) parent.getItemAtPosition(position);
                Intent intent = new Intent(MainActivity.this, TermsAndConditionsActivity.class);
                intent.putExtra(TermsAndConditionsActivity.ID, screening.getId());
                intent.putExtra(TermsAndConditionsActivity.DESCRIPTION, screening.getDescription());
                startActivity(intent);
            }
        });

        // The handlers must exist before the first getData. Only the server-string load starts
        // here; login and screenings wait for it.
        setupRestDataHandlers();
        mResourcesHandler.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports true here and false in onPause, so the component sees whether this activity is
        // between resume and pause.
        mApp.getLogoutAfterTimeToLive().mainActivityIsActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mApp.getLogoutAfterTimeToLive().mainActivityIsActive(false);
    }

    @Override
    public void onUserInteraction() {
        // Each touch, key or trackball event in this activity refreshes the last live time.
        mApp.getLogoutAfterTimeToLive().updateLastLiveTime();
    }

    /**
     * Shows the login page, with the login message, when there is no token; otherwise shows the
     * screenings and obtains them again.
     */
    public void refreshLoginPage() {
        boolean isLoggedIn = (mApp.getOauthToken() != null);
        // Set on both branches, so a message stored when the token was dropped appears on the next
        // login page.
        mLoginMessage.setText(mApp.getLoginMessage());
        mLoginPage.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        mScreeningsPage.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        if (isLoggedIn) {
            // Each refresh while logged in fetches the screenings again, replacing the list
            // adapter.
            mScreeningsHandler.getData();
        }
    }

    private void confirmLogout() {
        new AlertDialog.Builder(this)
                .setMessage(mApp.getNetflixResource("logout_confirm"))
                .setPositiveButton(mApp.getNetflixResource("ok"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // logout clears the token synchronously, so the refresh below
                                // already sees no token and shows the login page.
                                mApp.logout();
                                refreshLoginPage();
                            }
                        })
                .setNegativeButton(mApp.getNetflixResource("cancel"), null)
                .show();
    }

    private void setupRestDataHandlers() {
        // All three handlers toggle these same two views.
        View content = findViewById(R.id.content);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Without the server strings there is nothing to show, so their error closes the app.
        mResourcesHandler = new RestDataHandler<NetflixResources>(this, content, progressBar, mApp,
                "NetflixResources", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }) {
            @Override
            public void getRestData(IRestClient client, Callback<NetflixResources> cb) {
                // Stamped 10 seconds back; the same value signs "/v3/resources" and goes with the
                // request.
                long timeStamp = System.currentTimeMillis() - 10 * 1000;
                client.getNetflixResourcesAPI().getResources(
                        Util.createSignature("/v3/resources", timeStamp), 4, Util.API_KEY,
                        timeStamp, cb);
            }

            @Override
            public void handleRestData(NetflixResources resources) {
                // Stored before the lookups below, which return null until then.
                mApp.setNetflixResources(resources);
                mLogout.setText(mApp.getNetflixResource("log_out"));
                mNoScreeners.setText(mApp.getNetflixResource("no_screeners"));
                // Shows the content before refreshLoginPage, which may at once start the
                // screenings request and bring the progress bar back.
                showViews(DataState.OBTAINED);
                refreshLoginPage();
            }
        };

        mLoginHandler = new RestDataHandler<OauthToken>(this, content, progressBar, mApp,
                "OauthToken", null) {
            @Override
            public void getRestData(IRestClient client, Callback<OauthToken> cb) {
                long timeStamp = System.currentTimeMillis() - 10 * 1000;
                // Exchanges the typed access code using the authorization_code grant, signed over
                // "/v3/oauth/token" with the same stamp it sends.
                client.getOauthTokenAPI().getOauthToken(
                        Util.createSignature("/v3/oauth/token", timeStamp), "4", Util.API_KEY,
                        timeStamp, "authorization_code", null,
                        mAccessCode.getText().toString(), cb);
            }

            @Override
            public void handleRestData(OauthToken token) {
                mApp.setOauthToken(token.getOauthToken());
                // With the message cleared, the login page after a later logout shows no message
                // unless one is set again.
                mApp.setLoginMessage(null);
                refreshLoginPage();
            }

            // A refused access code shows unable_login rather than a reading error.
            @Override
            public void handleReadingError(String msgKey) {
                // Every reading error, whatever key it carries, keeps the error_title title from
                // the one-argument overload.
                super.handleReadingError("unable_login");
            }
        };

        mScreeningsHandler = new RestDataHandler<Screenings>(this, content, progressBar, mApp,
                "Screenings", null) {
            @Override
            public void getRestData(IRestClient client, Callback<Screenings> cb) {
                long timeStamp = System.currentTimeMillis() - 10 * 1000;
                // Sends the token stored by the login handler.
                client.getScreeningsAPI().getScreenings(mApp.getOauthToken(),
                        Util.createSignature("/v3/screeners", timeStamp), 4, Util.API_KEY,
                        timeStamp, cb);
            }

            @Override
            public void handleRestData(Screenings data) {
                List<Screening> screenings = data.getScreenings();
                // A new adapter is built on every load, so the list always reflects the latest
                // response.
                mScreeningsList.setAdapter(
                        new ListScreeningsAdapter(mApp, R.layout.screening_view, screenings));
                // An empty list shows the no_screeners text in place of rows; any screening hides
                // it.
                mNoScreeners.setVisibility(screenings.isEmpty() ? View.VISIBLE : View.GONE);
                showViews(DataState.OBTAINED);
            }
        };
    }
}
