// Stand-in for the Ooyala player SDK's EmbedTokenGenerator (not served): the app hands the player
// the embed token through it.
package com.ooyala.android;

import java.util.List;

public interface EmbedTokenGenerator {
    void getTokenForEmbedCodes(List<String> embedCodes, EmbedTokenGeneratorCallback callback);
}
