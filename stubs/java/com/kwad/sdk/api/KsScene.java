// Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad service, not served by Maven Central; only the members this app calls.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {

    final long posId;
    final int adNum;

    private KsScene(Builder b) {
        posId = b.posId;
        adNum = b.adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private Map<String, String> rewardCallbackExtraData;
        private int screenOrientation;
        private String promoteId;
        private String backUrl;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            rewardCallbackExtraData = data;
            return this;
        }

        public Builder screenOrientation(int orientation) {
            screenOrientation = orientation;
            return this;
        }

        public Builder adNum(int num) {
            adNum = num;
            return this;
        }

        public Builder promoteId(String id) {
            promoteId = id;
            return this;
        }

        public Builder setBackUrl(String url) {
            backUrl = url;
            return this;
        }

        /**
         * Only posId and adNum reach the built scene; the other builder settings are dropped,
         * unlike the real SDK.
         */
        public KsScene build() {
            return new KsScene(this);
        }
    }
}
