/*
 * Puts one button on the player layout that toggles playback and labels itself from the player's
 * state; show attaches it and refresh updates the label.
 */
package com.netflix.netflixscreener.components;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.netflix.netflixscreener.R;
import com.ooyala.android.OoyalaPlayer;
import com.ooyala.android.OoyalaPlayerLayout;
import com.ooyala.android.ui.InlineControls;

/**
 * A play/pause button on the player layout, whose word follows the player's state.
 */
public class PlayerInlineControls implements InlineControls {
    private final OoyalaPlayer mPlayer;
    private final OoyalaPlayerLayout mLayout;
    private final Button mPlayPauseButton;

    public PlayerInlineControls(OoyalaPlayer player, OoyalaPlayerLayout layout) {
        mPlayer = player;
        mLayout = layout;
        mPlayPauseButton = new Button(layout.getContext());
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the PLAYING state pauses; every other state calls play.
                if (mPlayer.getState() == OoyalaPlayer.State.PLAYING) {
                    mPlayer.pause();
                } else {
                    mPlayer.play();
                }
            }
        });
    }

    @Override
    public void show() {
        // Anchored to the bottom start corner at its natural size.
        mLayout.addView(mPlayPauseButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        // Sets the label right away, so it matches the player's state when the button appears.
        refresh();
    }

    @Override
    public void refresh() {
        // The label comes from the app's string resources, not from the server strings.
        mPlayPauseButton.setText(mPlayer.getState() == OoyalaPlayer.State.PLAYING ?
                R.string.pause : R.string.play);
    }
}
