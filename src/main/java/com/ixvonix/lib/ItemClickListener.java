/*
 * Click handler for one banner row. It casts info to the adapter and item to the banner, passes
 * the banner's task id to the adapter's listener, and then logs the click.
 */
package com.ixvonix.lib;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final Object info;
    public final Object item;

    public ItemClickListener(int i, Object obj, BannerItem item) {
        this.position = i;
        this.info = obj;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        BannerAdapter bannerAdapter = (BannerAdapter) this.info;
        BannerItem item = (BannerItem) this.item;
        int i = this.position;
        Intrinsics.checkNotNullParameter(bannerAdapter, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        BannerAdapter.Listener bannerActionListener = bannerAdapter.listener;
        if (bannerActionListener != null) {
            // A null task id is sent as an empty string. With no listener set, only the logging
            // below runs.
            bannerActionListener.onCategoryClick(item.bannerInfo.taskId != null ? item.bannerInfo.taskId : "");
        }
        BannerAdapter.logBannerClick(bannerAdapter.getBannerId(i));
    }
}
