// Stand-in for the Ooyala player SDK, which is not served: a renderer is not rebuilt here. It keeps
// the state and the playhead the app reads, and notifies its observers as the app expects.
package com.ooyala.android;

import android.os.SystemClock;

import com.ooyala.android.configuration.Options;

import java.util.Collections;
import java.util.Observable;

public class OoyalaPlayer extends Observable {

    public enum State { INIT, READY, PLAYING, PAUSED, COMPLETED, SUSPENDED, ERROR }

    private final EmbedTokenGenerator mEmbedTokenGenerator;
    private State mState = State.INIT;
    private int mPlayheadTime;
    private long mPlayStartTime;

    public OoyalaPlayer(String pcode, PlayerDomain domain, EmbedTokenGenerator embedTokenGenerator,
                        Options options) {
        mEmbedTokenGenerator = embedTokenGenerator;
    }

    public State getState() {
        return mState;
    }

    /**
     * Asks the generator for the embed token: the player is READY with one, in ERROR without.
     */
    public void setEmbedCode(String embedCode) {
        mPlayheadTime = 0;
        mEmbedTokenGenerator.getTokenForEmbedCodes(Collections.singletonList(embedCode),
                new EmbedTokenGeneratorCallback() {
                    @Override
                    public void setEmbedToken(String token) {
                        if (token == null || token.isEmpty()) {
                            setState(State.ERROR);
                            announce("error");
                        } else {
                            setState(State.READY);
                        }
                    }
                });
    }

    public void play() {
        if (mState == State.READY || mState == State.PAUSED) {
            mPlayStartTime = SystemClock.uptimeMillis();
            setState(State.PLAYING);
        }
    }

    public void pause() {
        if (mState == State.PLAYING) {
            mPlayheadTime = getPlayheadTime();
            setState(State.PAUSED);
        }
    }

    public void suspend() {
        mPlayheadTime = getPlayheadTime();
        setState(State.SUSPENDED);
    }

    /**
     * The playhead advances with the uptime clock while PLAYING.
     */
    public int getPlayheadTime() {
        if (mState == State.PLAYING) {
            return mPlayheadTime + (int) (SystemClock.uptimeMillis() - mPlayStartTime);
        }
        return mPlayheadTime;
    }

    public void setPlayheadTime(int timeInMillis) {
        mPlayheadTime = timeInMillis;
        mPlayStartTime = SystemClock.uptimeMillis();
    }

    private void setState(State state) {
        mState = state;
        announce("stateChanged");
    }

    private void announce(String notification) {
        setChanged();
        notifyObservers(notification);
    }
}
