/*
 * Glide request listener that adds the adapter position of a RecyclerView holder to a shared set
 * each time an image finishes loading. Failures record nothing, and neither callback consumes the
 * event.
 */
package com.ixvonix.lib;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PositionRecordingListener implements RequestListener<Drawable> {

    /**
     * May be null, in which case successful loads are ignored. As a LinkedHashSet it keeps
     * first-insertion order and drops repeated positions.
     */
    public final Set<Integer> positions;

    public final RecyclerView.ViewHolder positionProvider;

    public PositionRecordingListener(LinkedHashSet<Integer> set, RecyclerView.ViewHolder provider) {
        this.positions = set;
        this.positionProvider = provider;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean z) {
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        Set<Integer> set = this.positions;
        if (set != null) {
            // The position is read when the load completes, not when the request started. It can
            // be RecyclerView.NO_POSITION (-1) if the holder is not bound at that moment.
            set.add(this.positionProvider.getAdapterPosition());
        }
        return false;
    }
}
