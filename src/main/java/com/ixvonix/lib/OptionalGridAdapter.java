/*
 * Grid adapter for painting tasks. It shows the caller's own items, or an empty-state cell when
 * there are none, and can follow either one with a recommend header and recommended items.
 * applyFilteredList stores the incoming list as originList, and refreshList builds the list
 * actually handed to the base adapter, inserting id-less placeholder briefs for the empty cell and
 * the header. getItemViewType gives those placeholder positions view types 15 and 19,
 * onCreateViewHolder inflates dedicated layouts for them, and getItem hides them by returning
 * null. These four methods must agree on where the placeholders sit.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.List;

public final class OptionalGridAdapter extends BaseTaskAdapter {
    /**
     * The caller's own items. refreshList copies them into a new list, so this list is never
     * handed to the base adapter itself.
     */
    public List<PaintingTaskBrief> originList;
    /**
     * Appended after the header by refreshList. Nothing in this class assigns it after
     * construction, so callers set it and then call refreshList.
     */
    public List<PaintingTaskBrief> recommendList;
    public final boolean staggeredLayout;
    public final Context context;
    /**
     * True while the displayed list starts with the empty-cell placeholder; getItemViewType reads
     * it for positions 0 and 1. The constructor's showEmpty sets it until the first refreshList.
     */
    public boolean showingEmpty;
    /**
     * String resource ids for the empty cell's title and subtitle; 0 keeps the layout's own text.
     */
    public int emptyViewFirst;
    public int emptyViewSecond;
    /**
     * Given to each empty cell when it is created; see onCreateViewHolder.
     */
    public EmptyViewListener emptyViewListener;

    @Override
    public boolean isStaggeredLayout() {
        return this.staggeredLayout;
    }

    @Override
    public int getCustomLayoutRes() {
        return R.layout.layout_painting_task_brief_long_click_collect_item;
    }

    public OptionalGridAdapter(Context context, int pageType, LifecycleOwner lifecycleOwner, boolean enableExtra, boolean staggered, boolean showEmpty) {
        super(context, false, true, staggered, true, false, pageType, false, 0, lifecycleOwner, false, false, false, null, enableExtra);
        this.context = context;
        // Staggered only when the caller asks for it and the base adapter also reports a staggered
        // layout.
        this.staggeredLayout = staggered && super.isStaggeredLayout();
        this.showingEmpty = showEmpty;
        this.originList = new ArrayList<>();
        this.recommendList = new ArrayList<>();
    }

    public final void refreshList() {
        if (!this.originList.isEmpty()) {
            this.showingEmpty = false;
            // Example: 3 own items, recommendations on and 4 recommended give 3 + 1 header + 4 = 8
            // entries, with the header at position 3, which equals originList.size().
            List arrayList = new ArrayList();
            arrayList.addAll(this.originList);
            if (PaintingApplication.AppHelper.isRecommendEnabled()) {
                // placeholder entry shown as the recommend header
                arrayList.add(new PaintingTaskBrief());
                arrayList.addAll(this.recommendList);
            }
            super.applyFilteredList(arrayList);
        } else {
            this.showingEmpty = true;
            // Example: no own items, recommendations on and 4 recommended put the empty cell at 0,
            // the header at 1 and the recommendations at 2 to 5. With recommendations off, the
            // list holds only the empty cell.
            List arrayList2 = new ArrayList();
            // placeholder entry shown as the empty view
            arrayList2.add(new PaintingTaskBrief());
            if (PaintingApplication.AppHelper.isRecommendEnabled()) {
                // placeholder entry shown as the recommend header
                arrayList2.add(new PaintingTaskBrief());
                arrayList2.addAll(this.recommendList);
            }
            super.applyFilteredList(arrayList2);
        }
        // Refreshes every position, since inserting or removing a placeholder shifts all the rows
        // after it.
        notifyDataSetChanged();
    }

    @Override
    public void applyFilteredList(List<PaintingTaskBrief> list) {
        Intrinsics.checkNotNullParameter(list, "originList");
        // Stored by reference, and not copied until refreshList builds the displayed list.
        this.originList = list;
        refreshList();
    }

    @Override
    public PaintingTaskBrief getItem(int position) {
        PaintingTaskBrief paintingTaskBrief;
        PaintingTaskBrief item = super.getItem(position);
        CharSequence id;
        CharSequence charSequence;
        boolean isPlaceholder = false;
        // A null item or a null id counts as an empty id, so those entries also return null.
        // Callers must expect null at the empty cell, at the header and for any such entry.
        if (item == null || (id = item.getId()) == null) {
            charSequence = "";
        } else {
            charSequence = id;
        }
        // placeholder entries have no id and are not exposed as items
        if (charSequence.length() == 0) {
            isPlaceholder = true;
        }
        if (isPlaceholder) {
            paintingTaskBrief = null;
        } else {
            paintingTaskBrief = super.getItem(position);
        }
        return paintingTaskBrief;
    }

    // 15: empty view, 19: recommend header
    @Override
    public int getItemViewType(int position) {
        int headerType = 19;
        // While empty, position 0 is the empty cell and position 1 the header; from 2 on the base
        // adapter decides.
        if (this.showingEmpty) {
            if (position != 0) {
                if (position != 1) {
                    return super.getItemViewType(position);
                }
                return headerType;
            }
            return 15;
        }
        // With own items shown, only position originList.size() is the header. Example: with 3 own
        // items, position 3 gives 19, and positions 0 to 2 and from 4 on go to the base adapter.
        int viewType = 19;
        if (position < this.originList.size()) {
            viewType = super.getItemViewType(position);
        } else if (position != this.originList.size()) {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The base adapter binds first. The empty cell then takes its texts from the current
        // emptyViewFirst and emptyViewSecond, so changes to those fields show on the next bind.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) viewHolder).content.bind(this.emptyViewFirst, this.emptyViewSecond);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        if (viewType == 15) {
            int layoutRes;
            // Matches refreshList: when recommendations are on, a header and recommended items
            // follow the empty cell and the regular-height layout is used; when they are off, the
            // empty cell is alone and the full-height layout is used.
            if (PaintingApplication.AppHelper.isRecommendEnabled()) {
                layoutRes = R.layout.layout_local_empty;
            } else {
                layoutRes = R.layout.layout_local_empty_full_height;
            }
            View emptyView = LayoutInflater.from(this.context).inflate(layoutRes, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(emptyView, "view");
            // The listener is captured at creation, so an emptyViewListener assigned later does
            // not reach holders that already exist.
            return new EmptyViewHolder(emptyView, this.emptyViewListener);
        } else if (viewType != 19) {
            return super.onCreateViewHolder(viewGroup, viewType);
        } else {
            View headerView = LayoutInflater.from(this.context).inflate(R.layout.layout_local_recommend_header, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(headerView, "view");
            return new RecommendHeaderViewHolder(headerView);
        }
    }

    /** The empty view's button ("start now"). */
    public interface EmptyViewListener {
        void onActionClick();
    }

    /** The empty list's cell: a title, a line and a button; its texts are bound by resource id. */
    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final Content content;

        public EmptyViewHolder(View view, EmptyViewListener listener) {
            super(view);
            this.content = new Content(view);
            // A layout without this button gets no click handling, and a null listener makes
            // clicks do nothing.
            View button = view.findViewById(R.id.tv_no_data_button);
            if (button != null) {
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onActionClick();
                    }
                });
            }
        }

        public static final class Content {
            private final View view;

            Content(View view) {
                this.view = view;
            }

            /** A resource id of 0 leaves that text as the layout has it. */
            public void bind(int titleRes, int subtitleRes) {
                // Views are looked up on every bind, and a view the layout lacks is skipped.
                android.widget.TextView title = view.findViewById(R.id.tv_no_data_title);
                android.widget.TextView subtitle = view.findViewById(R.id.tv_no_data_subtitle);
                if (title != null && titleRes != 0) {
                    title.setText(titleRes);
                }
                if (subtitle != null && subtitleRes != 0) {
                    subtitle.setText(subtitleRes);
                }
            }
        }
    }

    /** The title above the recommended pictures; it spans the row. */
    public static final class RecommendHeaderViewHolder extends RecyclerView.ViewHolder {
        public RecommendHeaderViewHolder(View view) {
            super(view);
        }
    }
}
