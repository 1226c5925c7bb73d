// Stand-in for the Ooyala player SDK's EmbedTokenGeneratorCallback (not served).
package com.ooyala.android;

public interface EmbedTokenGeneratorCallback {
    void setEmbedToken(String token);
}
