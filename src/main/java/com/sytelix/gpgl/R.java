package com.sytelix.gpgl;

public final class R {
    private R() {
    }

    public static final class color {
        public static int app_icon_background = 2131099677;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_icon_background = 2131230819;
        public static int ic_launcher_background = 2131230984;
        public static int unity_static_splash = 2131231348;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131623936;
        public static int app_icon_foreground = 2131623937;
        public static int app_icon_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820576;
        public static int default_web_client_id = 2131820674;
        public static int facebook_app_id = 2131820700;
        public static int facebook_client_token = 2131820701;
        public static int fb_login_protocol_scheme = 2131820708;
        public static int game_view_content_description = 2131820716;
        public static int gcm_defaultSenderId = 2131820720;
        public static int google_api_key = 2131820722;
        public static int google_app_id = 2131820723;
        public static int google_crash_reporting_api_key = 2131820724;
        public static int google_storage_bucket = 2131820725;
        public static int project_id = 2131820869;

        private string() {
        }
    }

    public static final class style {
        public static int BaseUnityTheme = 2131886314;
        public static int UnityThemeSelector = 2131886651;
        public static int UnityThemeSelector_Translucent = 2131886652;

        private style() {
        }
    }

    public static final class xml {
        public static int dod_provider_paths = 2132017163;
        public static int network_security_config = 2132017168;

        private xml() {
        }
    }
}
