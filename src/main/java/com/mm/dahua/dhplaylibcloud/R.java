package com.mm.dahua.dhplaylibcloud;

/**
 * @desc app资源
 */

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131820782;

        private string() {
        }
    }
}
