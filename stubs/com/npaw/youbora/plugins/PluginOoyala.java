// Stand-in for the Youbora analytics plugin for the Ooyala player, which is not served: an
// analytics service is not rebuilt here. It follows the monitoring state and logs it.
package com.npaw.youbora.plugins;

import android.util.Log;

import com.ooyala.android.OoyalaPlayer;

import java.util.Map;

public class PluginOoyala {
    private static final String TAG = "PluginOoyala";

    private final Map<String, Object> mOptions;
    private OoyalaPlayer mPlayer;

    public PluginOoyala(Map<String, Object> options) {
        mOptions = options;
    }

    public void startMonitoring(OoyalaPlayer player) {
        mPlayer = player;
        Log.d(TAG, "Monitoring started for account " + mOptions.get("accountCode"));
    }

    public void pauseMonitoring() {
        Log.d(TAG, "Monitoring paused");
    }

    /**
     * May come before any start: there is nothing to resume then.
     */
    public void resumeMonitoring() {
        if (mPlayer != null) {
            Log.d(TAG, "Monitoring resumed");
        }
    }

    public void stopMonitoring() {
        mPlayer = null;
        Log.d(TAG, "Monitoring stopped");
    }
}
