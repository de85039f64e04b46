/*
 * Holds one row of a painting-task list: the base holder receives the view, action listener and
 * integer, and this subclass looks up three more child views by id once at construction, a state
 * text, a badge image and a preview image, for later binding.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class ItemViewHolder extends BaseTaskAdapter.PaintingTaskViewHolder {
    public final AppCompatTextView stateText;
    public final AppCompatImageView previewView2;
    public final AppCompatImageView badgeView;

    public ItemViewHolder(View view, BaseTaskAdapter.TaskActionListener taskActionListener, int i) {
        super(view, taskActionListener, i);
        this.stateText = (AppCompatTextView) view.findViewById(R.id.tv_state);
        this.badgeView = (AppCompatImageView) view.findViewById(R.id.iv_badge);
        this.previewView2 = (AppCompatImageView) view.findViewById(R.id.iv_preview);
    }
}
