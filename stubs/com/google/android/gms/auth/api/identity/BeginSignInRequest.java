// Stand-in for Google One Tap: the sign-in request (the stand-in reads none of its options).
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Options are discarded here; Google's builder keeps them in the request.
         */
        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest();
        }
    }

    public static class GoogleIdTokenRequestOptions {

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            /**
             * These setters ignore their values, unlike Google's.
             */
            public Builder setSupported(boolean supported) {
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filter) {
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions();
            }
        }
    }
}
