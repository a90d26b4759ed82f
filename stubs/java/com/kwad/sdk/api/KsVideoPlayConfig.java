// Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad service, not served by Maven Central; only the members this app calls.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    private KsVideoPlayConfig() {
    }

    public static class Builder {
        private boolean showLandscape;
        private boolean videoSoundEnable = true;

        public Builder showLandscape(boolean value) {
            showLandscape = value;
            return this;
        }

        public Builder videoSoundEnable(boolean value) {
            videoSoundEnable = value;
            return this;
        }

        public KsVideoPlayConfig build() {
            // Drops both settings, which the SDK's config keeps.
            return new KsVideoPlayConfig();
        }
    }
}
