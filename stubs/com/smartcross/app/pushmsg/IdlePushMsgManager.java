// Stand-in for SmartCross's idle push manager (the SDK is not served): only the members that the app's merged dispatchers call or
// implement. No ad, push or media of this SDK runs here.
package com.smartcross.app.pushmsg;

public final class IdlePushMsgManager {
    /** One push of the idle-push list. */
    public static final class ItemData {
        public final String title;
        public final String content;
        public final String icon;
        public final String image;
        public String activityToLaunch;
        public String activityIntentExtraKey;
        public String activityIntentExtraValue;

        public ItemData(String title, String content, String icon, String image) {
            this.title = title;
            this.content = content;
            this.icon = icon;
            this.image = image;
        }
    }

    /** Gives the push to show for an index of the list. */
    public interface OnGetItemListener {
        ItemData onGetItem(int index);
    }

    private static OnGetItemListener getItemListener;

    public static void setGetItemCallback(OnGetItemListener listener) {
        getItemListener = listener;
    }

    /** Starts the manager; the push server can't be reached, so no push is fetched. */
    public static void init() {
    }

    /** Queues the push at [index] of the list for [delaySeconds]; nothing is shown here. */
    public static void addItem(int index, int delaySeconds) {
    }

    public static void update() {
    }

    public static void check() {
    }
}
