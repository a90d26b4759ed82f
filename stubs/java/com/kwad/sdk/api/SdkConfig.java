// Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad service, not served by Maven Central; only the members this app calls.
package com.kwad.sdk.api;

public class SdkConfig {

    final String appId;

    /**
     * Keeps only appId; the SDK's config keeps every setting.
     */
    private SdkConfig(Builder b) {
        appId = b.appId;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String appWebKey;
        private boolean showNotification;
        private boolean debug;

        public Builder appId(String value) {
            appId = value;
            return this;
        }

        public Builder appKey(String value) {
            appKey = value;
            return this;
        }

        public Builder appWebKey(String value) {
            appWebKey = value;
            return this;
        }

        public Builder showNotification(boolean value) {
            showNotification = value;
            return this;
        }

        public Builder debug(boolean value) {
            debug = value;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
