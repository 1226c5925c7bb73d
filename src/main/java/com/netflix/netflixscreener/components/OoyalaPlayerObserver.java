package com.netflix.netflixscreener.components;

import android.content.Context;
import android.util.Log;

import com.netflix.netflixscreener.rest.RestClientFactory;
import com.ooyala.android.OoyalaPlayer;

import java.util.Observable;
import java.util.Observer;

/**
 * Follows the player's notifications and keeps whether playback should run in isInPlayMode,
 * reporting events to the indicator.
 */
public class OoyalaPlayerObserver implements Observer {
    private static final String TAG = "OoyalaPlayerObserver";

    private static final boolean TEST_CRASH = false;

    private Context context = null;
    private OoyalaPlayer player = null;
    private OoyalaPlayerIndicator indicator = null;

    private String currentEmbedCode = null;

    private boolean isInPlayMode = true; // play mode is the default state
    /**
     * Only notifications delivered while one of this class's own play, pause or setEmbedCode calls
     * is still running count as internal.
     */
    private boolean isInternalUpdate = false; // it's true to indicate that the update is caused by
    // the code internal to this class.

    public OoyalaPlayerObserver(Context context, OoyalaPlayer player,
                                OoyalaPlayerIndicator indicator) {
        this.context = context;
        this.player = player;
        this.indicator = indicator;
        player.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof String) {
            onPlayerUpdate((String)data);
        } else {
            Log.e(TAG, "Unknown player update observed. Type = " + data.getClass());
        }
    }

    public int getPlayheadTime() {
        return player.getPlayheadTime();
    }

    public void setPlayheadTime(int timeInMs) {
        player.setPlayheadTime(timeInMs);
    }

    private void onPlayerUpdate(String type) {
        // Errors are only reported in play mode; an error while paused or suspended is ignored.
        if (type.contentEquals("error")) {
            // Something is wrong: report a lost connection, otherwise invalidate the player.
            if (isInPlayMode) {
                if (!RestClientFactory.getRestClient().isNetworkConnected()) {
                    if (null != indicator) {
                        indicator.ooyalaPlayerNotConnected();
                    }
                } else {
                    if (null != indicator) {
                        indicator.invalidateOoyalaPlayerObserver();
                    }
                }
            }
        } else if (type.contentEquals("stateChanged")) {
            // indicate the change
            if (null != indicator) {
                // The indicator sees every state change, internal ones included.
                indicator.stateChanged(player.getState());
            }
            // check for play mode update
            if (!isInternalUpdate) {
                // Only external changes update isInPlayMode or trigger playback.
                switch (player.getState()) {
                    case READY:
                        // The player became ready (e.g. after setEmbedCode), start playback.
                        startPlaying();
                        break;
                    case PLAYING:
                        isInPlayMode = true;
                        break;
                    case COMPLETED:
                        // A replay is requested only if playback was not paused before the video
                        // ended.
                        if (isInPlayMode) {
                            if (null != indicator) {
                                indicator.newDataRequestOoyalaPlayerObserver(); // start attempting to
                                // restart video from the beginning
                            }
                        }
                        break;
                    case PAUSED:
                    case SUSPENDED:
                        // Records the pause so a later READY or setEmbedCode does not resume
                        // playback.
                        isInPlayMode = false;
                        break;
                    default:
                        // no action required
                        break;
                }
            }
        }
    }

    public void startPlaying() {
        if (isInPlayMode && (null != currentEmbedCode)) {
            isInternalUpdate = true;
            player.play();
            isInternalUpdate = false;
        }
    }

    public void pausePlaying() {
        if (player.getState() == OoyalaPlayer.State.PLAYING) {
            isInternalUpdate = true;
            player.pause();
            isInternalUpdate = false;
        }
    }

    public void onDestroy() {
        // The observer is removed before suspend, so the state changes caused by suspend never
        // reach update.
        player.deleteObserver(this);
        player.suspend();
        // After this, every other method needs the player and must not be called.
        player = null;
        indicator = null;
        context = null;
    }

    public void setEmbedCode(String embedCode) {
        // Is this a different embed code than we had previously? If so, switch to that one and
        // start the player.
        if ((null == currentEmbedCode) || (null == embedCode) || !currentEmbedCode.
                contentEquals(embedCode)) {
            // Reset the embed code for the player.
            currentEmbedCode = embedCode;
            isInternalUpdate = true;
            player.setEmbedCode(currentEmbedCode);
            isInternalUpdate = false;
            if (isInPlayMode && (null != currentEmbedCode)) {
                startPlaying();
            } else {
                pausePlaying();
            }
        }
    }

    public OoyalaPlayer.State getState() {
        return player.getState();
    }

    public interface OoyalaPlayerIndicator {
        // Sequence of actions to cause mOoyalaPlayerObserver to be invalidated and destroyed due
        // to some unexplained error.
        void invalidateOoyalaPlayerObserver();

        // Sequence of actions to request mOoyalaPlayerObserver to
        // attempt to play the video one more time without interaction
        void newDataRequestOoyalaPlayerObserver();

        void ooyalaPlayerNotConnected();

        void stateChanged(OoyalaPlayer.State state);
    }
}
