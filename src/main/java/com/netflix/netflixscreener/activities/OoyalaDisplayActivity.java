/*
 * Plays one screener in a full-screen Ooyala player and keeps a bound player service informed
 * about it. onCreate fetches the screener's player data through a RestDataHandler and binds the
 * service. Once the data is valid, setupPlayer builds the player and its observer; once the
 * service connects, the activity registers an IActivity stub with it. While both exist,
 * updatePlayheadTime reports the playhead every second and records a history that isAlive uses to
 * detect a stalled player, and sendKeepAlive pings the service at a quarter of its time-to-live.
 * Player failures rebuild the player by refetching the data, up to a limit, after which an error
 * dialog closes the activity.
 */
package com.netflix.netflixscreener.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerApp;
import com.netflix.netflixscreener.components.IActivity;
import com.netflix.netflixscreener.components.IOoyalaPlayerService;
import com.netflix.netflixscreener.components.OoyalaPlayerObserver;
import com.netflix.netflixscreener.components.OoyalaPlayerService;
import com.netflix.netflixscreener.components.PlayerInlineControls;
import com.netflix.netflixscreener.components.RestDataHandler;
import com.netflix.netflixscreener.components.Util;
import com.netflix.netflixscreener.components.YouboraConfigManager;
import com.netflix.netflixscreener.rest.IRestClient;
import com.netflix.netflixscreener.rest.OoyalaData;
import com.netflix.netflixscreener.rest.RestClientFactory;
import com.npaw.youbora.plugins.PluginOoyala;
import com.npaw.youbora.youboralib.utils.YBLog;
import com.ooyala.android.EmbedTokenGenerator;
import com.ooyala.android.EmbedTokenGeneratorCallback;
import com.ooyala.android.OoyalaPlayer;
import com.ooyala.android.OoyalaPlayerLayout;
import com.ooyala.android.PlayerDomain;
import com.ooyala.android.configuration.Options;
import com.ooyala.android.ui.OoyalaPlayerLayoutController;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import retrofit.Callback;

/**
 * Activity to show Ooyala player.
 */
public class OoyalaDisplayActivity
    extends Activity
    implements OoyalaPlayerObserver.OoyalaPlayerIndicator
{

    private static final String TAG = "OoyalaDisplayActivity";

    /**
     * Intent extra keys: the screener id to fetch and the playhead time to start from.
     */
    public static final String ID = "id";
    public static final String PLAYHEAD_TIME = "playheadTime";

    private static final boolean TEST_CRASH = false;
    /**
     * When true, isAlive reports false once IS_ALIVE_TEST_TIMEOUT has passed since the service
     * connection set mLastIsAliveTestTime.
     */
    private static final boolean TEST_ISALIVE = false;
    private static final boolean SHOW_TIMING = false;
    private static final int IS_ALIVE_TEST_TIMEOUT = 90000; // 90 sec
    /**
     * Period in milliseconds of the updatePlayheadTime loop.
     */
    private static final int PLAYHEAD_TIMEOUT = 1000;
    /**
     * Number of player invalidations at which the activity gives up and shows an error instead of
     * rebuilding the player.
     */
    private static final int MAX_NUM_RESETS = 3;
    /**
     * Length of the playhead history; at one sample per PLAYHEAD_TIMEOUT this covers about 30
     * seconds.
     */
    private static final int NUM_PREV_PLAYHEADS = 30;

    private String mId;
    private long mLastIsAliveTestTime = 0;
    private View mOoyalaPlayerHolder;
    private TextView mWatermark;
    private ProgressBar mProgressBar;
    private ReentrantLock mPlayerResetLock = new ReentrantLock();


    protected OoyalaPlayerLayoutController playerLayoutController;

    private OoyalaData mOoyalaData;
    private OoyalaPlayerObserver mPlayerObserver;
    private ScreenerApp mApp;

    // Schedules the periodic keep-alive messages to the player service.
    private Handler mHandler = new Handler();
    /**
     * True while mKeepAliveRunnable is posted, so sendKeepAlive does not queue it twice.
     */
    private boolean mSendingLiveTimesIsScheduled;
    private Runnable mKeepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before calling sendKeepAlive so that call can post the runnable again, which
            // keeps the loop going while the player is playing.
            mSendingLiveTimesIsScheduled = false;
            sendKeepAlive();
        }
    };

    /**
     * Interval the runnable is currently scheduled with; a change in the service's time-to-live
     * makes sendKeepAlive cancel and reschedule.
     */
    private int mKeepAliveTimeDiff;
    /**
     * Last known playhead, seeded from the intent and used to restart playback at the same point
     * after onResume or a player reset.
     */
    private int mCurrentPlayheadTime = 0;
    /**
     * Playhead samples with the newest at index 0; only the first mNumPrevPlayheadCnt entries
     * count as history.
     */
    private int[] mPrevPlayheadTimes = new int[NUM_PREV_PLAYHEADS];
    private int mNumPrevPlayheadCnt = 0;
    /**
     * Time of the last keepAlive call actually sent; starting at zero lets the first sendKeepAlive
     * send at once.
     */
    private long mLastKeepAliveSent;
    /**
     * Counts invalidations for the life of the activity and is only ever incremented, so three
     * failures in total end playback.
     */
    private int mPlayerResetCnt = 0;
    private IOoyalaPlayerService mOoyalaPlayerService;

    /**
     * Answers the player service's probes, and lets it finish this activity.
     */
    private IActivity mThisActivity = new IActivity.Stub() {
        @Override
        public boolean isAlive() {
            if (TEST_ISALIVE &&
                    System.currentTimeMillis() - mLastIsAliveTestTime > IS_ALIVE_TEST_TIMEOUT) {
                return false;
            }
            // Not alive only when playing with the playhead standing still through the whole
            // history. Probes come on the service's thread, so the observer is read once.
            OoyalaPlayerObserver observer = mPlayerObserver;
            // Example: while paused, or before 30 samples have been gathered since the last reset
            // of the count, this returns true whatever the playhead does.
            if (observer == null || observer.getState() != OoyalaPlayer.State.PLAYING ||
                    mNumPrevPlayheadCnt < NUM_PREV_PLAYHEADS) {
                return true;
            }
            // Any sample that differs from the newest means the playhead moved within the window.
            for (int idx = 1; idx < NUM_PREV_PLAYHEADS; ++idx) {
                if (mPrevPlayheadTimes[idx] != mPrevPlayheadTimes[0]) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void finish() {
            // The call can arrive on a binder thread, so finishing is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OoyalaDisplayActivity.this.finish();
                }
            });
        }
    };

    /**
     * Registers this player with the service once bound, and starts the keep-alive and playhead
     * loops.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mOoyalaPlayerService = IOoyalaPlayerService.Stub.asInterface(service);
            // Starts the TEST_ISALIVE timer from the moment of registration.
            mLastIsAliveTestTime = System.currentTimeMillis();
            try {
                // Registers the stub under the screener id and this process id; a RemoteException
                // is swallowed, and the keep-alive and playhead loops below start anyway.
                mOoyalaPlayerService.registerPlayer(mThisActivity, mId, android.os.Process.myPid());
            } catch (RemoteException e) {
            }
            sendKeepAlive();
            // Starts the playhead loop only if setupPlayer has already created the observer;
            // otherwise setupPlayer starts it.
            updatePlayheadTime();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the service ends the playhead loop at its next tick and turns sendKeepAlive
            // into a no-op.
            mOoyalaPlayerService = null;
        }
    };

    private RestDataHandler<OoyalaData> mRestDataHandler;
    private PluginOoyala pluginOoyala;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ooyala_display);

        mApp = (ScreenerApp)getApplication();
        Intent intent = getIntent();
        mId = intent.getStringExtra(ID);
        // Defaults to 0 when no start time was passed.
        mCurrentPlayheadTime = intent.getIntExtra(PLAYHEAD_TIME, 0);

        mOoyalaPlayerHolder = findViewById(R.id.ooyalaPlayerHolder);
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        mWatermark = (TextView)findViewById(R.id.watermark);

        // Keeps the screen on while the activity is shown, so the display timeout does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBarVisibility(false);

        // The handler is built with the holder and progress views, so it must be set up after
        // findViewById has filled them and before getData is called.
        setupRestDataHandler();
        mRestDataHandler.getData();
        // The data fetch and the service binding run in parallel; handleOoyalaData and
        // onServiceConnected may come in either order.
        bindService(new Intent(this, OoyalaPlayerService.class), mServiceConnection, BIND_AUTO_CREATE);

        YBLog.setDebugLevel(5);
        // Created here because onResume and onStop call the plugin without a null check.
        pluginOoyala = new PluginOoyala(YouboraConfigManager.getYouboraConfig());
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // The observer is null until the data arrives; in that case setupPlayer starts playback
        // later.
        if (mPlayerObserver != null) {
            mPlayerObserver.setPlayheadTime(mCurrentPlayheadTime);
            mPlayerObserver.startPlaying();
        }
        // Clears the stall history so isAlive does not judge a fresh start by samples from before
        // the pause.
        mNumPrevPlayheadCnt = 0;

        pluginOoyala.resumeMonitoring();

        sendKeepAlive();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerObserver != null) {
            mPlayerObserver.pausePlaying();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops monitoring for good when the activity is leaving; otherwise it only pauses, so
        // onResume can continue it.
        if (isFinishing()) {
            pluginOoyala.stopMonitoring();
        } else {
            pluginOoyala.pauseMonitoring();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        setStatusBarVisibility(true);
        // Nulling the observer also stops the playhead loop, which reposts itself only while the
        // observer exists.
        if (mPlayerObserver != null) {
            mPlayerObserver.onDestroy();
            mPlayerObserver = null;
        }

        // Remove the keep alive runnable from handler-scheduling.
        mHandler.removeCallbacks(mKeepAliveRunnable);

        if (mOoyalaPlayerService != null) {
            try {
                Log.e(TAG, "Unregistering from service");
                // Only reached when the service is still connected; unbindService below runs
                // either way.
                mOoyalaPlayerService.unregisterPlayer(mThisActivity);
            }
            catch (RemoteException e)
            {
            }
        }
        unbindService(mServiceConnection);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * setup the RestDataHandler to handle obtaining of data.
     */
    private void setupRestDataHandler() {
        // Handed to the handler; whenever it is invoked, the activity finishes.
        DialogInterface.OnClickListener clickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                };

        mRestDataHandler = new RestDataHandler<OoyalaData>(this, mOoyalaPlayerHolder,
                mProgressBar, mApp, "OoyalaData", clickListener) {
            @Override
            public void getData() {
                // Without an id there is nothing to request, so the error path runs instead of a
                // network call.
                if (!Util.isEmpty(mId)) {
                    super.getData();
                }
                else {
                    Log.e(TAG, "No id provided.");
                    handleReadingError("error_playing_screener");
                }
            }

            @Override
            public void getRestData(IRestClient client, Callback<OoyalaData> cb) {

                final String API_KEY = "YOUR_API_KEY";
                // The request timestamp is 10 seconds before now; the same value goes into both
                // the signature and the request so the two match.
                long timeStamp  = System.currentTimeMillis()-10*1000;

                // The signature is computed over this path together with the timestamp.
                String url = "/v3/screeners/" + mId;
                client.getOoyalaDataAPI().getOoyalaData(ScreenerApp.getInstance().getOauthToken(),
                        Util.createSignature(url, timeStamp),
                        4,
                        API_KEY,
                        timeStamp,
                        mId,
                        cb
                );
            }

            @Override
            public void handleRestData(OoyalaData data) {
                handleOoyalaData(data);
            }


            @Override
            public void handleReadingError(String errorType) {
                super.handleReadingError(errorType);
            }

            @Override
            public void showNoNetworkConnectionDlg() {
                // A missing connection reuses the error dialog path with the connection-error
                // text.
                handleReadingError("error_title", "connection_error");
            }
        };
    }

    /**
     * Return the user authentication token.
     * @return User Authentication token.
     */
    private String getOauthToken() {
        // Returns null when the service is not connected or the remote call fails.
        String token = null;
        try {
            if (mOoyalaPlayerService != null) {
                token = mOoyalaPlayerService.getOauthToken();
            }
        }
        catch (RemoteException e)
        {
        }
        return token;
    }

    /**
     * Handle the Ooyala Data that was obtained.
     * @param ooyalaData the OoyalaData to process
     */
    private void handleOoyalaData(OoyalaData ooyalaData) {
        // All four of pcode, domain, embed code and embed token are required; the watermark is
        // optional.
        if (ooyalaData == null || Util.isEmpty(ooyalaData.getPCode()) ||
                Util.isEmpty(ooyalaData.getDomain()) ||
                Util.isEmpty(ooyalaData.getEmbedCode()) ||
                Util.isEmpty(ooyalaData.getEmbedToken()) ) {
            mRestDataHandler.handleReadingError("error_reading_data");
        }
        else {
            mOoyalaData = ooyalaData;
            setupPlayer();
            mRestDataHandler.showViews(RestDataHandler.DataState.OBTAINED);
        }
    }

    /**
     * Setup the player.
     */
    private void setupPlayer() {
        Options ooyalaOptions = new Options.Builder()
                .setShowPromoImage(false)
                .setShowNativeLearnMoreButton(false)
                .setUseExoPlayer(true)
                .build();

        // The domain from the data is used with an http scheme prefixed.
        final OoyalaPlayer player = new OoyalaPlayer(mOoyalaData.getPCode(),
                new PlayerDomain("http://" + mOoyalaData.getDomain()),
                new EmbedTokenGenerator() {
                    @Override
                    public void getTokenForEmbedCodes(List<String> embedCodes,
                                                      EmbedTokenGeneratorCallback callback) {

                        // Every request gets the single embed token from the fetched data,
                        // whatever embed codes are asked for.
                        callback.setEmbedToken(mOoyalaData.getEmbedToken());
                    }
                },
                ooyalaOptions
        );

        // Observe the player
        mPlayerObserver = new OoyalaPlayerObserver(this, player, this);

        OoyalaPlayerLayout pLayout = (OoyalaPlayerLayout)findViewById(R.id.ooyalaPlayer);
        // Also reached on each reset, so a new player and controller replace the previous ones.
        playerLayoutController = new OoyalaPlayerLayoutController(pLayout, player);
        playerLayoutController.setInlineControls(new PlayerInlineControls(player, pLayout));

        // Added before startPlaying below, so state changes from the start of playback reach the
        // observer.
        player.addObserver(mPlayerObserver);

        mPlayerObserver.setEmbedCode(mOoyalaData.getEmbedCode());
        // Resumes at mCurrentPlayheadTime: the intent value at first, or the last reported
        // playhead after a reset.
        mPlayerObserver.setPlayheadTime(mCurrentPlayheadTime);
        mPlayerObserver.startPlaying();
        // Starts the playhead loop if the service is already bound; otherwise onServiceConnected
        // starts it.
        updatePlayheadTime();

        if (mOoyalaData.getWatermark() != null) {
            mWatermark.setText(mOoyalaData.getWatermark());
            mWatermark.setVisibility(View.VISIBLE);
        }
        // Monitoring is attached to each newly built player.
        pluginOoyala.startMonitoring(player);
    }

    /**
     * Update the playhead time on a regular basis and pass it to the player service.
     */
    private void updatePlayheadTime() {
        // The loop ends once either the observer or the service is gone, since the next run is
        // posted only from inside this check.
        if (mPlayerObserver != null && mOoyalaPlayerService != null) {
            try {
                // Only use time values when player is playing
                if (mPlayerObserver.getState() == OoyalaPlayer.State.PLAYING) {
                    // Move time values to free up the first array place
                    for (int idx = mNumPrevPlayheadCnt - 1; idx > 0; --idx) {
                        mPrevPlayheadTimes[idx] = mPrevPlayheadTimes[idx - 1];
                    }
                    // Increase for new value
                    if (mNumPrevPlayheadCnt < NUM_PREV_PLAYHEADS) {
                        // Example: with the count at 30, each playing tick moves entries 0..28
                        // into 1..29 and the count stays 30, so the oldest sample drops off.
                        ++mNumPrevPlayheadCnt;
                    }
                }

                // Index 0 is written on every tick, playing or not, so when not playing the newest
                // sample is replaced rather than shifted.
                mCurrentPlayheadTime = mPlayerObserver.getPlayheadTime();
                mPrevPlayheadTimes[0] = mCurrentPlayheadTime;
                mOoyalaPlayerService.setPlayheadTime(mCurrentPlayheadTime);
            } catch (RemoteException e) {
            }

            // Posted even after a RemoteException, so a failing remote call does not end the loop.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            updatePlayheadTime();
                        }
                    },
                    PLAYHEAD_TIMEOUT
            );
        }
    }

    /*
     * Implementation of OoyalaPlayerIndicator interface
     */
    @Override
    public void newDataRequestOoyalaPlayerObserver() {
        // not used
    }

    @Override
    public void invalidateOoyalaPlayerObserver() {
        // tryLock makes overlapping invalidations skip instead of waiting, so only one reset runs
        // at a time.
        if (mPlayerResetLock.tryLock()) {
            try {
                // Example: the first and second invalidation each rebuild the player; the third
                // reaches MAX_NUM_RESETS and shows the error dialog.
                if (++mPlayerResetCnt >= MAX_NUM_RESETS) {
                    // No dialog once the activity is already closing.
                    if (isFinishing()) {
                        return;
                    }

                    Log.e(TAG, "Max num resets reached.");
                    if (mPlayerObserver != null) {
                        // The observer is destroyed before the dialog appears, which also stops
                        // the playhead loop.
                        mPlayerObserver.onDestroy();
                        mPlayerObserver = null;
                    }

                    String msg;
                    IRestClient restClient = RestClientFactory.getRestClient();
                    // The message distinguishes a lost connection from any other failure.
                    if (!restClient.isNetworkConnected()) {
                        msg = mApp.getNetflixResource("connection_error");
                    }else {
                        msg = mApp.getNetflixResource("generic_error");
                    }

                    AlertDialog dlg = new AlertDialog.Builder(OoyalaDisplayActivity.this).
                            setTitle(mApp.getNetflixResource("error_title")).
                            setMessage(msg).
                            setPositiveButton(mApp.getNetflixResource("ok"),null).
                            create();

                    // Any dismissal, including the OK button with its null listener, finishes the
                    // activity.
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                    dlg.show();
                    return;
                }
                Log.e(TAG, "Resetting the player.");
                if (mPlayerObserver != null) {
                    mPlayerObserver.onDestroy();
                    mPlayerObserver = null;
                }
                // Refetching the data leads through handleOoyalaData to setupPlayer, which builds
                // a fresh player.
                mRestDataHandler.getData();
            } finally {
                mPlayerResetLock.unlock();
            }
        }
    }

    @Override
    public void ooyalaPlayerNotConnected() {
        mRestDataHandler.handleReadingError("error_title", "connection_error");
    }

    @Override
    public synchronized void stateChanged(OoyalaPlayer.State newState) {
        // Entering PLAYING pings the service and reschedules the keep-alive loop, which only
        // schedules while playing.
        if (newState == OoyalaPlayer.State.PLAYING) {
            sendKeepAlive();

            // Stall detection restarts with an empty history after each transition into playing.
            mNumPrevPlayheadCnt = 0; // clearing the reference values
        }
        else if (newState == OoyalaPlayer.State.SUSPENDED ||
                 newState == OoyalaPlayer.State.COMPLETED) {
            // A suspended or completed player ends the activity.
            finish();
        }
    }

    /*
     * END - Implementation of OoyalaPlayerIndicator interface
     */

    @Override
    public void onUserInteraction() {
        // Send Keep Alive whenever there is user interacion
        sendKeepAlive();
    }

    /*
     * Start - Keep alive handling.
     */

    private int getTimeToLive() {
        try {
            if (mOoyalaPlayerService != null) {
                return mOoyalaPlayerService.getTimeToLive();
            }
        } catch (RemoteException e) {
        }
        // Fallback of 600000 ms (ten minutes) when the service is unavailable or the call fails.
        return 600000;
    }

    private synchronized void sendKeepAlive() {
        if (mOoyalaPlayerService != null) {
            try {
                // Example: a time-to-live of 600000 ms gives 150000 ms, so pings go out at most
                // every two and a half minutes.
                int keepAliveTimeDiff = getTimeToLive() / 4;
                long now = System.currentTimeMillis();

                // Throttles the actual ping; mLastKeepAliveSent starting at 0 lets the first call
                // through.
                if (now - mLastKeepAliveSent > keepAliveTimeDiff) {
                    mOoyalaPlayerService.keepAlive();
                    mLastKeepAliveSent = now;
                }

                // A changed interval cancels the pending post, so it is rescheduled with the new
                // delay below.
                if (mKeepAliveTimeDiff != keepAliveTimeDiff) {
                    mKeepAliveTimeDiff = keepAliveTimeDiff;
                    mHandler.removeCallbacks(mKeepAliveRunnable);
                    mSendingLiveTimesIsScheduled = false;
                }

                if (!mSendingLiveTimesIsScheduled) {
                    // Schedules only while playing; after a pause the loop stays idle until
                    // stateChanged, onResume or a user interaction calls this again.
                    if (mPlayerObserver != null &&
                            mPlayerObserver.getState() == OoyalaPlayer.State.PLAYING) {
                        mHandler.postDelayed(mKeepAliveRunnable, mKeepAliveTimeDiff);
                        mSendingLiveTimesIsScheduled = true;
                    }
                }
            } catch (RemoteException e) {
                // an error occured with the service.
            }
        }
    }

    /*
     * END - Keep Alive handling.
     */

    /**
     * Set whether the status bar is visible or not.
     * @param isVisible if true make status bar visible. otherwise, make it invisible.
     */
    private void setStatusBarVisibility(boolean isVisible) {
        View decorView = getWindow().getDecorView();
        // Flag 0 restores the normal system UI; SYSTEM_UI_FLAG_FULLSCREEN hides the status bar
        // during playback.
        if (isVisible) {
            decorView.setSystemUiVisibility(0);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private JSONObject createSkinOverrides() {
        JSONObject overrides = new JSONObject();

        return overrides;
    }

}
