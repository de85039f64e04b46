package com.smartcross.app;

import android.content.Context;

/**
 * Stand-in for the SmartCross push SDK, whose push server can't be reached here: it keeps the
 * configuration the app sets and never receives or shows a push.
 */
public final class SmartCross {
    private static final Config CONFIG = new Config();

    private SmartCross() {
    }

    public static void init(Context context) {
    }

    public static Config getConfigInstance() {
        return CONFIG;
    }

    /** What the app hands the SDK: key, notification icon and colours, screens, banners, texts. */
    public static final class Config {
        public String signature;
        public String tag;
        public int count;
        public int id;
        public int level;
        public Class<?> firstActivity;
        public Class<?> secondActivity;
        public int[] values;
        public String label;
        public String url;
        public final java.util.List<Integer> keys = new java.util.ArrayList<>();
        public int version;
        public boolean enabled;
        public int limit;
    }
}
