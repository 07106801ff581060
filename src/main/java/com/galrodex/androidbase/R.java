package com.galrodex.androidbase;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int dodlibTranslucent = 2131099841;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int dodlib_loopin_loading_1 = 2131230962;
        public static int dodlib_loopin_loading_11 = 2131230963;
        public static int dodlib_loopin_loading_3 = 2131230964;
        public static int dodlib_loopin_loading_5 = 2131230965;
        public static int dodlib_loopin_loading_7 = 2131230966;
        public static int dodlib_loopin_loading_9 = 2131230967;
        public static int dodlib_refresh_loading = 2131230968;
    }

    public static final class id {
        private id() {
        }

        public static int pb_loading = 2131296866;
    }

    public static final class layout {
        private layout() {
        }

        public static int dodlib_waiting_progress = 2131492953;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820576;
    }

    public static final class style {
        private style() {
        }

        public static int DodLibCustomDialog = 2131886327;
        public static int dodlibSmallLoadingProgressStyle = 2131886890;
    }
}
