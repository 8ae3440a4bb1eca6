package com.galnenia.com.galnenia.plugin.webview;

public final class R {

    public static final class drawable {
        public static final int close = 2130968576;

        private drawable() {
        }
    }

    public static final class id {
        public static final int closebutton = 2131034161;
        public static final int fullscreenwebview = 2131034165;
        public static final int none = 2131034174;
        public static final int webviewLayout = 2131034203;

        private id() {
        }
    }

    public static final class layout {
        public static final int web_view_plugin_layout = 2131165193;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131361799;

        private string() {
        }
    }

    private R() {
    }
}
