// Stand-in for the Youbora library's YBLog (not served): the stand-in plugin logs through
// android.util.Log, so there is no level of its own to set.
package com.npaw.youbora.youboralib.utils;

public class YBLog {
    public static void setDebugLevel(int debugLevel) {
    }
}
