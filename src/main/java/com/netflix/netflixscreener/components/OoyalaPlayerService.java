package com.netflix.netflixscreener.components;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.netflix.netflixscreener.ScreenerApp;
import com.netflix.netflixscreener.activities.OoyalaDisplayActivity;

/*
* The ooyala player service restarts the ooyala player activity when it stops responding.
*
* The algorithm is as follows:
*  1.   Use a handler and a separate thread to regularly probe the OoyalaDisplayActivity (by way
*       of our interface IActivity).
*  2.   If the OoyalaDisplayActivity stops responding, stop the OoyalaDisplayActivity, then
*       restart it using an Intent.
*  3.   Various and sundry stub proxy code to allow communication between the Activities and
*       this service.
* */

public class OoyalaPlayerService extends Service {
    private static final String TAG = "OoyalaPlayerService";

    private static final int IS_ALIVE_MSG = 0;
    private static final int IS_ALIVE_TIMEOUT = 500; // every 0.5 seconds find out if the player is alive
    private static final int JOIN_THREAD_TIMEOUT = 10000; // we should never have to wait 10 seconds
    // for a thread to finish
    private static final int MAX_NUM_RETRIES = 2;
    private static final int RETRY_REDUCE_TIME = 60000; // reduce retry count by one every minute
    // from last retry reduce, current retry count is non-zero.

    private String mVideoId; //We keep the video ID - so that we can automatically restart the activity with it :)
    private IActivity mOoyalaPlayerActivity;
    /**
     * 0 means no player process is registered; killProcess skips the kill then.
     */
    private int mProcessId = 0; // PID of the player process, reported on registration
    private int mPlayheadTime = 0;
    private int mRetryCnt = 0;
    private long mLastRetryReduceTime = 0;

    private boolean mDoRestart;
    private boolean mIsAlive;

    private Handler mHandler;

    /**
     * The Handler is created on this thread, so the probes and their blocking joins run here, off
     * the main thread.
     */
    private Thread mLooperThread = new Thread() {
        public void run() {
            // initialize the thread as a looper looper so we can instantiate a handler
            Looper.prepare();

            // create a handler to handle timer messages which requires we call "isPlayerAlive"
            mHandler = new Handler() {
                // Every message runs the probe; only IS_ALIVE_MSG is ever sent.
                public void handleMessage(Message msg) {
                    isPlayerAlive();
                }
            };

            // loop which processes messages on the thread
            Looper.loop();
        }
    };

    /**
     * Lets the logout timer finish the remote player activity. A RemoteException is ignored
     * because the activity is likely already gone.
     */
    private LogoutAfterTimeToLive.ActivityWrapper mActivityWrapper =
            new LogoutAfterTimeToLive.ActivityWrapper() {
                @Override
                public void finish() {
                    try {
                        Log.e(TAG, "Finish the OoyalaPlayerActivity.");
                        IActivity activity = mOoyalaPlayerActivity;
                        if (null != activity) {
                            activity.finish();
                        }
                        mOoyalaPlayerActivity = null;
                    } catch (RemoteException exc) {
                        // nothing to do, not important if this fails, probably a sign that the
                        // activity is already dead.
                    }
                }
            };

    public OoyalaPlayerService() {
        // Start the looper thread that runs the periodic player checks.
        Log.d(TAG, "Starting OoyalaPlayerService");
        // Started in the constructor, before onBind can hand out mBinder.
        mLooperThread.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the looper thread that the constructor started.
        mHandler.getLooper().quit();
    }

    private void isPlayerAlive() {
        // The probe works on this copy, as unregisterPlayer may clear the field meanwhile.
        final IActivity activity = mOoyalaPlayerActivity;
        if (activity != null) {
            // perform the 'isAlive' behavior in its own thread ...
            mIsAlive = false;
            // The binder call can block on a hung player process, so it runs on its own thread
            // with a bounded wait.
            Thread isAliveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // perform isPlayerAlive check
                    try {
                        if (!activity.isAlive()){
                            Log.e(TAG, "mOoyalaPlayerActivity is REPLYING not alive?!?! Restarting.");
                            // a player that replies it is not alive gets restarted once it has
                            // unregistered; set before finish, which leads to that unregister.
                            mDoRestart = true;
                            activity.finish();
                            mOoyalaPlayerActivity = null;
                        } else {
                            mIsAlive = true;
                        }
                    } catch (RemoteException exc) {
                        Log.e(TAG, "isPlayerAlive(), exception caught: " +
                                exc.getClass().getSimpleName() + ", message = " + exc.getMessage());
                    }
                }
            });

            // start the "isAlive" thread
            isAliveThread.start();

            // wait for it to finish (up to JOIN_THREAD_TIMEOUT that is)
            try {
                isAliveThread.join(JOIN_THREAD_TIMEOUT);
                // A probe still running after 10 s is interrupted, and the player is treated as
                // not alive.
                if (isAliveThread.isAlive()) {
                    isAliveThread.interrupt();
                }
            } catch (InterruptedException exc) {
                // no action required, likely from external source interrupting the thread.
            }

            // After a restart no further probe is queued here; probing resumes when the relaunched
            // player registers. A player that replied not alive, or has unregistered, has cleared
            // the field, and unregisterPlayer restarts it if asked.
            if (!mIsAlive) {
                if (mOoyalaPlayerActivity != null) {
                    restartPlayer();
                }
            } else {
                mHandler.sendEmptyMessageDelayed(IS_ALIVE_MSG, IS_ALIVE_TIMEOUT);

                // if mRetryCnt non-zero check to see if we need to reduce it
                long time = System.currentTimeMillis();
                // Healthy probes lower the count by one per minute: from 2 it takes two minutes of
                // responses to return to 0. registerPlayer restarts this window.
                if (time - mLastRetryReduceTime > RETRY_REDUCE_TIME) {
                    mLastRetryReduceTime = time;
                    if (mRetryCnt > 0) {
                        mRetryCnt--;
                        Log.d(TAG, "Reducing retryCnt: mRetryCnt = " + mRetryCnt);
                    }
                }
            }
        }
    }

    /*
     *  Kills the current player and relaunches the OoyalaDisplayActivity unless the maximum
     *  number of retries has been reached.
     */
    private void restartPlayer() {
        // The old activity and process are torn down even when no restart follows.
        killProcess();

        // retry max retries
        if (mRetryCnt == MAX_NUM_RETRIES) {
            Log.e(TAG, "Maximum retries of " + MAX_NUM_RETRIES + " reached. Not restarting.");
            Toast.makeText(this, ScreenerApp.getInstance().getNetflixResource("error_playing_screener"),
                    Toast.LENGTH_LONG).show();
        } else {

            mRetryCnt++;
            Log.e(TAG, "Activity restarting. playheadtime = " + mPlayheadTime +
                    ", mVideoId = " + mVideoId + ", mRetryCnt = " + mRetryCnt);

            Intent intent = new Intent(getBaseContext(), OoyalaDisplayActivity.class);
            // Required when starting an activity from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(OoyalaDisplayActivity.ID, mVideoId);
            // The relaunched activity resumes from the last playhead the player reported through
            // setPlayheadTime.
            intent.putExtra(OoyalaDisplayActivity.PLAYHEAD_TIME, mPlayheadTime);
            startActivity(intent);
        }
    }

    private void killProcess() {
        // The finish thread works on this copy, as unregisterPlayer may clear the field meanwhile.
        final IActivity activity = mOoyalaPlayerActivity;
        if (activity != null) {
            // start a thread to finish the activity
            Thread finishActivity = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "Finishing activity");
                        activity.finish();
                        mOoyalaPlayerActivity = null;
                    } catch (RemoteException exc) {
                        // nothing to do, not important if this fails, probably a sign that the
                        // activity is already dead.
                    }
                }
            });

            // start the "stopOoyalaDisplayActivity" thread
            finishActivity.start();

            // wait for it to finish (up to JOIN_THREAD_TIMEOUT that is)
            try {
                finishActivity.join(JOIN_THREAD_TIMEOUT);
                if (finishActivity.isAlive()) {
                    finishActivity.interrupt();
                }
            } catch (InterruptedException exc) {
                // no action required, likely from external source interrupting the thread.
            }
        }

        if (mProcessId != 0) {
            Log.e(TAG, "Killing process " + mProcessId);
            // Android lets an app kill only processes running under its own user ID.
            android.os.Process.killProcess(mProcessId);
            mProcessId = 0;
        }

        mOoyalaPlayerActivity = null;
    }

    // implement interface to allow activities and the service to communicate.
    private IOoyalaPlayerService.Stub mBinder = new IOoyalaPlayerService.Stub() {
        @Override
        public String getOauthToken() throws RemoteException {
            return ScreenerApp.getInstance().getOauthToken();
        }

        @Override
        public void registerPlayer(IActivity activity, String videoId, int processId)
                throws RemoteException {
            mOoyalaPlayerActivity = activity;
            mProcessId = processId;
            // A repeat registration of the same video keeps the retry count, which keeps restart
            // loops bounded; a different video starts again from 0.
            if ((mVideoId == null) || !videoId.contentEquals(mVideoId)) {
                mVideoId = videoId;
                mRetryCnt = 0;
            }
            Log.d(TAG, "Registering player, mVideoId = " + mVideoId + ", mRetryCnt = " + mRetryCnt + ", processId = " + processId);
            mDoRestart = false; // player registration overrules any pending restart.
            // Starts the retry-reduction minute at registration.
            mLastRetryReduceTime = System.currentTimeMillis();

            // add the activity to the TimeToLive check list ...
            ScreenerApp.getInstance().getLogoutAfterTimeToLive().registerActivity(mActivityWrapper);

            // set a timer to regularly check to find out if the player is active
            mHandler.sendEmptyMessageDelayed(IS_ALIVE_MSG, IS_ALIVE_TIMEOUT);
        }

        @Override
        public void unregisterPlayer(IActivity activity) throws RemoteException {
            Log.d(TAG, "Unregistering player");
            mOoyalaPlayerActivity = null;
            mProcessId = 0;
            ScreenerApp.getInstance().getLogoutAfterTimeToLive().unregisterActivity(mActivityWrapper);
            // A restart requested by a player that replied not alive runs only once that player
            // has unregistered.
            if (mDoRestart) {
                restartPlayer();
                mDoRestart = false;
            }
        }

        @Override
        public int getTimeToLive() throws RemoteException {
            return ScreenerApp.getInstance().getLogoutAfterTimeToLive().getTimeToLive();
        }

        @Override
        public void keepAlive() throws RemoteException {
            // The player resets the logout idle timer through this call.
            ScreenerApp.getInstance().getLogoutAfterTimeToLive().updateLastLiveTime();
        }

        @Override
        public void setPlayheadTime(int playheadTime) throws RemoteException {
            mPlayheadTime = playheadTime;
        }
    };
}
