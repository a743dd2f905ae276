package com.beldavan.numberplace.resources;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public final static int app_name = 0x7f090000;
    }

    public static final class layout {
        private layout() {}

        public final static int amoadsdk_framelayout_webview                = 0x7f070000;
        public final static int amoadsdk_framelayout_webview_badge_22x22    = 0x7f070001;
        public final static int amoadsdk_framelayout_webview_badge_44x44    = 0x7f070002;
        public final static int amoadsdk_framelayout_webview_badge_88x44    = 0x7f070003;
        public final static int amoadsdk_framelayout_webview_badge_inactive = 0x7f070004;
        public final static int amoadsdk_framelayout_webview_badge_none     = 0x7f070005;
        public final static int amoadsdk_popup_unity                        = 0x7f070006;
    }

    public static final class id {
        private id() {}

        public final static int ap_adview    = 0x7f050008;
        public final static int pop_btn1     = 0x7f05002c;
        public final static int pop_btn2     = 0x7f05002d;
        public final static int pop_txtview  = 0x7f05002e;
    }

    public static final class drawable {
        private drawable() {}

        public final static int trigger_fail_image = 0x7f040022;
    }
}
