/*
 * Glide request listener that hides a badge event task view's loading indicator once its image is
 * ready; failures leave the indicator visible.
 */
package com.ixvonix.lib;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norsalix.art.view.BadgeEventTaskView;

public final class BadgeTaskImageListener implements RequestListener {
    public final BadgeEventTaskView taskView;

    public BadgeTaskImageListener(BadgeEventTaskView badgeEventTaskView) {
        this.taskView = badgeEventTaskView;
    }

    @Override
    public final boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        // 8 is View.GONE, so the spinner disappears once the image resource arrives.
        this.taskView.loadingView.setVisibility(8);
        // Returning false from either callback lets Glide carry on and deliver the result to the
        // target itself.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
        return false;
    }
}
