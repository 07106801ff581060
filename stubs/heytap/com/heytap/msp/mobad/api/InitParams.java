// Stand-in for HeyTap (OPPO) mobad SDK: InitParams and its Builder.
package com.heytap.msp.mobad.api;

public class InitParams {
    public static class Builder {
        /**
         * The debug flag is ignored.
         */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
