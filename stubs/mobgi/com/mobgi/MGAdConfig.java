// Stand-in for MobGi ad SDK: MGAdConfig and its Builder (keeps the init callback).
package com.mobgi;

public class MGAdConfig {
    MobGiAdSDK.InitCallback initCallback;

    public static class Builder {
        private final MGAdConfig config = new MGAdConfig();

        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setInitCallback(MobGiAdSDK.InitCallback callback) {
            config.initCallback = callback;
            return this;
        }

        public Builder check() {
            return this;
        }

        public Builder debug() {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public MGAdConfig build() {
            return config;
        }
    }
}
