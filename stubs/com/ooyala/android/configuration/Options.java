// Stand-in for the Ooyala player SDK's Options (not served): the stand-in player has no promo
// image, learn-more button or ExoPlayer to set, so the builder takes the settings and keeps none.
package com.ooyala.android.configuration;

public class Options {

    public static class Builder {
        public Builder setShowPromoImage(boolean showPromoImage) {
            return this;
        }

        public Builder setShowNativeLearnMoreButton(boolean showNativeLearnMoreButton) {
            return this;
        }

        public Builder setUseExoPlayer(boolean useExoPlayer) {
            return this;
        }

        public Options build() {
            return new Options();
        }
    }
}
