// Stand-in for the Ooyala player SDK's OoyalaPlayerLayoutController (not served): joins a player
// to its layout and keeps the inline controls up to date.
package com.ooyala.android.ui;

import com.ooyala.android.OoyalaPlayer;
import com.ooyala.android.OoyalaPlayerLayout;

import java.util.Observable;
import java.util.Observer;

public class OoyalaPlayerLayoutController implements Observer {
    private InlineControls mInlineControls;

    /**
     * A new controller takes the layout over from any earlier one.
     */
    public OoyalaPlayerLayoutController(OoyalaPlayerLayout layout, OoyalaPlayer player) {
        layout.removeAllViews();
        player.addObserver(this);
    }

    public void setInlineControls(InlineControls controls) {
        mInlineControls = controls;
        controls.show();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (mInlineControls != null) {
            mInlineControls.refresh();
        }
    }
}
