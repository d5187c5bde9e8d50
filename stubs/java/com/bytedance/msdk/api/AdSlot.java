// Stand-in for the mediation ad SDK (an ad service, not rebuilt here): the request of one ad.
package com.bytedance.msdk.api;

import java.util.Map;

public class AdSlot {
    public int adStyleType;
    public int orientation;
    public String userId;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setAdStyleType(int type) {
            slot.adStyleType = type;
            return this;
        }

        /**
         * The SDK's builder keeps each value it is given in the slot; this stub keeps only the
         * style type, orientation and user id, and ignores every other setter.
         */
        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setCustomData(Map<String, String> data) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setBannerSize(int size) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
