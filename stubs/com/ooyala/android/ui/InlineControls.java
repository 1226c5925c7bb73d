// Stand-in for the Ooyala player SDK's inline controls (not served): what the layout controller
// calls on the controls that it is given.
package com.ooyala.android.ui;

public interface InlineControls {
    /**
     * Called once, when the controls are set on the controller.
     */
    void show();

    /**
     * Called on each notification of the player.
     */
    void refresh();
}
