/*
 * Logs the user out after a period with no recorded activity. Registered wrappers, the main
 * activity's active flag and keep-alive calls each refresh a shared last-live timestamp, while a
 * single Handler callback checks how long ago that was. When time runs out, the check finishes
 * every registered wrapper, logs out and sends the main activity back to its login page. The check
 * keeps rescheduling itself only while a wrapper is registered or the main activity is active.
 */
package com.netflix.netflixscreener.components;

import android.os.Handler;

import com.netflix.netflixscreener.ScreenerApp;
import com.netflix.netflixscreener.activities.MainActivity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class LogoutAfterTimeToLive {
    private static final String TAG = "LogoutAfterTimeToLive";
    private static final int SHORT_TIME_TO_LIVE = 30 * 1000;
    /**
     * While this is false, setTimeToLive stores the given value; when it is true, every call
     * stores 30 seconds instead.
     */
    private static final boolean IS_SHORT_TIME_TO_LIVE = false;

    public interface ActivityWrapper {
        void finish();
    }

    /**
     * Keyed by the wrapper's class name, so a second wrapper of the same class replaces the first.
     */
    private final WeakHashMap<String, ActivityWrapper> mActivities = new WeakHashMap<String, ActivityWrapper>();
    private final WeakReference<ScreenerApp> mScreenerApp;
    private WeakReference<MainActivity> mMainActivity;
    private boolean mMainActivityIsActive;
    private boolean mIsScheduled;
    private Handler mHandler = new Handler();
    /**
     * Time to live in milliseconds, 10 minutes by default.
     */
    private int mTimeToLive = 10 * 60 * 1000;
    private AtomicLong mLastLiveTime = new AtomicLong();

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            checkTimeToLive();
        }
    };

    public LogoutAfterTimeToLive(ScreenerApp app) {
        mScreenerApp = new WeakReference<ScreenerApp>(app);
    }

    public void setTimeToLive(int timeToLive) {
        mTimeToLive = (IS_SHORT_TIME_TO_LIVE ? SHORT_TIME_TO_LIVE : timeToLive);
    }

    public int getTimeToLive() {
        return mTimeToLive;
    }

    public void registerMainActivity(MainActivity mainActivity) {
        mMainActivity = new WeakReference<MainActivity>(mainActivity);
    }

    public void mainActivityIsActive(boolean isActive) {
        mMainActivityIsActive = isActive;
        if (isActive) {
            mLastLiveTime.set(System.currentTimeMillis());
            // A check that is already pending is not moved, so it may fire before a full time to
            // live has passed. It then reschedules itself for the remainder.
            scheduleTimeToLiveTimeout(0);
        }
    }

    public MainActivity getMainActivity() {
        return (null != mMainActivity ? mMainActivity.get() : null);
    }

    public void registerActivity(ActivityWrapper activity) {
        mActivities.put(activity.getClass().getName(), activity);
        mLastLiveTime.set(System.currentTimeMillis());
        scheduleTimeToLiveTimeout(0);
    }

    public void unregisterActivity(ActivityWrapper activity) {
        mActivities.remove(activity.getClass().getName());
        mLastLiveTime.set(System.currentTimeMillis());
        scheduleTimeToLiveTimeout(0);
    }

    public void updateLastLiveTime() {
        mLastLiveTime.set(System.currentTimeMillis());
    }

    private void scheduleTimeToLiveTimeout(long diffTime) {
        // Is it already scheduled, then ignore.
        if (!mIsScheduled) {
            mIsScheduled = true;
            // The delay is whatever remains of the time to live: with 600000 ms and activity last
            // seen 200000 ms ago, the next check runs in 400000 ms.
            mHandler.postDelayed(timerRunnable, mTimeToLive - diffTime);
        }
    }

    private void checkTimeToLive() {
        // Cleared first so that the call at the end of this method can post the next check.
        mIsScheduled = false;
        ScreenerApp app = mScreenerApp.get();
        // Once the app has been collected, nothing is done and no further check is posted.
        if (null != app) {
            long crntTime = System.currentTimeMillis();
            long diffTime = crntTime - mLastLiveTime.get();
            if (diffTime >= mTimeToLive) {
                if (!mActivities.isEmpty()) {
                    app.setLoginMessage(app.getNetflixResource("timeout_error"));
                    for (ActivityWrapper activity : mActivities.values()) {
                        activity.finish();
                    }

                    mActivities.clear();
                }
                app.logout();

                if (null != mMainActivity) {
                    MainActivity mainActivity = mMainActivity.get();
                    if (null != mainActivity) {
                        // Go back to login page
                        mainActivity.refreshLoginPage();
                    }
                }

                // Reset the live time and diffTime so the next check is scheduled a full
                // time-to-live from now and does not log out again at once.
                mLastLiveTime.set(crntTime);
                diffTime = 0;
            }
            // With nothing registered and the main activity inactive, the checks stop until a
            // register call or mainActivityIsActive(true) posts one again.
            if (!mActivities.isEmpty() || mMainActivityIsActive) {
                scheduleTimeToLiveTimeout(diffTime);
            }
        }
    }
}
