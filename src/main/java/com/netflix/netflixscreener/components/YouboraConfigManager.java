package com.netflix.netflixscreener.components;

import java.util.HashMap;
import java.util.Map;

public class YouboraConfigManager {
    private static final String ACCOUNT_CODE = "YOUR_ACCOUNT_CODE";

    /**
     * The options that the Youbora plugin monitors the player with.
     */
    public static Map<String, Object> getYouboraConfig() {
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("accountCode", ACCOUNT_CODE);
        return config;
    }
}
