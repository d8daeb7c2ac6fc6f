package com.mm.audiotalk;

public final class R {
    private R() {}

    public static final class style {
        public static final int AppBaseTheme = 2131886095;
        public static final int AppTheme = 2131886097;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820782;

        private string() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231565;

        private drawable() {
        }
    }
}
