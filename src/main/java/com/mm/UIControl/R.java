package com.mm.UIControl;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131820782;
        public static final int hello = 2131821424;

        private string() {
        }
    }

    public static final class layout {
        public static final int main = 2131493578;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int win_component_icon = 2131232785;

        private drawable() {
        }
    }
}
