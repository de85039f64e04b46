package com.ixvonix.lib;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Set;

/**
 * An event task's animated preview (ActionRunnable kind 2): once the GIF is ready its loading
 * view hides and the holder's position counts as shown; a failed load leaves the loading view.
 */
public final class PreviewGifListener implements RequestListener {
    public final View loadingView;
    public final Set<Integer> enabledPositions;
    public final EventDetailAdapter.TaskViewHolder holder;

    public PreviewGifListener(View loadingView, Set<Integer> enabledPositions, EventDetailAdapter.TaskViewHolder holder) {
        this.loadingView = loadingView;
        this.enabledPositions = enabledPositions;
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        loadingView.setVisibility(View.GONE);
        enabledPositions.add(holder.getBindingAdapterPosition());
        // false lets Glide still put the GIF into the view.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
