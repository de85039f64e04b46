package com.ixvonix.lib;

/**
 * An image pager whose page holder a merged runnable loads a picture into (DispatchRunnable3
 * kind 25).
 */

public class ImagePagerAdapter {
    /** One page's image. */
    public static class ImageHolder {
        public static final int itemType = 0;

        public android.widget.ImageView imageView;
    }
}
