/*
 * Builds the RecyclerView rows of an event detail screen: position 0 is a header with a banner and
 * a diamond count, the last position is a footer image, and each position between shows the group
 * at position - 1 of items. onCreateViewHolder picks the holder by view type and applies the
 * colors and image URLs held in the adapter's public fields, so those fields must be set before
 * holders are created. onBindViewHolder fills a group card with either up to six task slots
 * (preview, tags, "new" shimmer) or a not-open panel with the opening date, plus a swinging gift
 * that stops once tapped. Slot taps and long presses reach the adapter's listener through a
 * wrapper made on each bind, and animatedPositions and enabledPositions are shared by every
 * holder.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.Group;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

// Adapter for the event detail list: a header, one item per group, and a footer
public final class EventDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for the host screen. The wrapper built in onBindViewHolder forwards each method to
     * the adapter's listener field, and only while that field is non-null.
     */
    public interface EventDetailListener {

        /**
         * Receives the brief in the tapped slot; the slot listener calls it only when the slot
         * index is inside the bound list.
         */
        void onTaskClick(PaintingTaskBrief paintingTaskBrief);

        void onTaskPreviewReady(int[] originalPreviewAndCollect, PaintingTaskBrief paintingTaskBrief, Bitmap finalPreview, boolean isFirstRender);

        void onBannerClick();

        void onFooterClick();

        /**
         * The bind code always passes true for isSnapshot, both from the slot's long-click
         * listener and from the wrapper.
         */
        void onTaskLongPress(View v, boolean isSnapshot);
    }

    /**
     * Used to inflate every row layout and handed to each holder, which uses it for strings, Glide
     * and file paths.
     */
    public final Context context;

    /**
     * May be null. The task wrapper reads it at call time, so a listener set after binding still
     * gets task events, but a header holder keeps the value it had when it was created.
     */
    public EventDetailListener listener;

    /**
     * Raw list of Group objects: adapter position p shows items.get(p - 1), since position 0 is
     * taken by the header.
     */
    public final ArrayList items = new ArrayList();

    /**
     * Adapter positions whose gift was tapped. A position in this set binds with the gift hidden,
     * its reward hidden and the swing animation cancelled.
     */
    public final LinkedHashSet animatedPositions = new LinkedHashSet();

    /**
     * Slot indexes 0 to 5 inside a card, not adapter positions, whose preview has been started or
     * set. The touch listener scales only slots in this set, and because every card uses the same
     * set, an index added by one card also counts for the same slot in every other card.
     */
    public LinkedHashSet enabledPositions = new LinkedHashSet();

    public EventDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Read only in onCreateViewHolder when the header is created; a value ending in ".gif" in any
     * letter case is loaded as an animated GIF.
     */
    public String bannerUrl;

    /**
     * Color string for the part label text, passed to Color.parseColor when a task holder is
     * created; a value such as "#FF8800" works, and an unparseable one throws
     * IllegalArgumentException there.
     */
    public String partTextColor;

    /**
     * Written into the header as text only when the header holder is created, so a later change
     * shows only in a new header holder.
     */
    public int diamondCount;

    public String titleColor;

    public String partBackgroundColor;

    /**
     * Glide loads this into the footer when the footer holder is created; null leaves the footer
     * image untouched.
     */
    public String footerImageUrl;

    public String descriptionColor;

    /**
     * When non-null, loaded into every new task holder's gift image.
     */
    public String giftImageUrl;

    /**
     * Counts the groups plus the header and footer rows. An empty items list gives 2, so the
     * header is at 0 and the footer at 1.
     */
    @Override
    public final int getItemCount() {
        items.size();
        return this.items.size() + 2;
    }

    /**
     * With three groups the count is 5: position 0 gives 0, position 4 gives 2, and positions 1 to
     * 3 give 1. Position 0 is tested first, so it is the header even when the count would make it
     * the last row.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == this.getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Only group rows are filled here; header and footer content is set once in
     * onCreateViewHolder, so those rows never refresh on rebind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EventDetailAdapter.TaskViewHolder) {
            Group group = null;
            // Maps the adapter position to items; an out-of-range index leaves group null, and the
            // bind then stops without touching the holder, which keeps what it showed before.
            try {
                group = (Group) this.items.get((position - 1));
            } catch (IndexOutOfBoundsException unused) {
                // position has no matching group
            }
            if (group == null) {
                return;
            }
            LinkedHashSet<Integer> enablePositions = this.enabledPositions;
            EventDetailAdapter.TaskViewHolder taskViewHolder = (EventDetailAdapter.TaskViewHolder) viewHolder;
            // Compares list identity, not contents: a new list instance, even with equal briefs,
            // clears the cached file times so every local preview loads again.
            if (taskViewHolder.coloringList != group.getColoringList()) {
                taskViewHolder.lastModifiedByPath.clear();
            }
            AppCompatTextView tvPart = taskViewHolder.partLabel;
            Context holderContext = taskViewHolder.context;
            Object[] formatArgs = new Object[1];
            // The part number is the adapter position itself, so the first group shows part 1.
            formatArgs[0] = position;
            tvPart.setText(holderContext.getString(R.string.module_event_detail_part, formatArgs));
            taskViewHolder.titleView.setText(group.getName());
            taskViewHolder.descriptionView.setText(group.getBrief());
            long openTime = group.getOpenTime();
            long currentTimeMillis = System.currentTimeMillis();
            long millisPerSecond = 1000;
            // Open time is in seconds; tasks are shown once the group is open and has tasks
            if ((currentTimeMillis / millisPerSecond >= openTime ? 1 : 0) != 0 && group.getTaskCount() > 0) {
                // 8 is View.GONE, 0 is View.VISIBLE and 4 is View.INVISIBLE throughout this
                // method.
                taskViewHolder.notOpenContainer.setVisibility(8);
                taskViewHolder.tasksContainer.setVisibility(0);
                final List<PaintingTaskBrief> coloringList = group.getColoringList();
                // A null list leaves every slot as the previous bind left it.
                if (coloringList != null) {
                    int index = 0;
                    // Slot i shows coloringList.get(i); there are six slots, so briefs past the
                    // sixth are not shown.
                    for (Object taskViewObject : taskViewHolder.taskViews) {
                        int nextIndex = index + 1;
                        ConstraintLayout taskView = (ConstraintLayout) taskViewObject;
                        if (index >= coloringList.size()) {
                            // With 3 briefs, slot 3 has an odd index equal to the size, so it
                            // turns INVISIBLE and keeps its space, while slots 4 and 5 turn GONE.
                            // With 4 briefs, slot 4 is even and turns GONE.
                            if (index % 2 == 1 && index == coloringList.size()) {
                                taskView.setVisibility(4);
                            } else {
                                taskView.setVisibility(8);
                            }
                        } else {
                            taskView.setVisibility(0);
                            PaintingTaskBrief brief = coloringList.get(index);
                            // Views are looked up inside the slot on every bind; newTag, ivMusic
                            // and the shimmer views are null-checked below because the layout may
                            // lack them.
                            AppCompatImageView ivLoading = (AppCompatImageView)taskView.findViewById(R.id.animation_view);
                            AppCompatImageView ivPreview = (AppCompatImageView)taskView.findViewById(R.id.iv_preview);
                            AppCompatImageView ivTag = (AppCompatImageView)taskView.findViewById(R.id.iv_tag);
                            View ivDoneLabel = (AppCompatImageView)taskView.findViewById(R.id.iv_done_label);
                            AppCompatImageView ivVideoAd = (AppCompatImageView)taskView.findViewById(R.id.iv_video_ad);
                            AppCompatImageView ivCollect  = (AppCompatImageView)taskView.findViewById(R.id.iv_collect);
                            ConstraintLayout clDiamondContainer = (ConstraintLayout)taskView.findViewById(R.id.cl_diamond_container);
                            AppCompatTextView tvDiamondCount = (AppCompatTextView)taskView.findViewById(R.id.tv_diamond_count);
                            AppCompatImageView newTag = (AppCompatImageView)taskView.findViewById(R.id.iv_new);
                            AppCompatImageView ivMusic = (AppCompatImageView)taskView.findViewById(R.id.iv_music);
                            ShimmerFrameLayout new_shimmer_layout = (ShimmerFrameLayout)taskView.findViewById(R.id.new_shimmer_layout);
                            AppCompatImageView ivNewTagShimmer = (AppCompatImageView)taskView.findViewById(R.id.iv_new_tag_shimmer);
                            // Clipping to the outline makes the images follow the view's outline
                            // shape instead of its rectangle.
                            ivPreview.setClipToOutline(true);
                            ivTag.setClipToOutline(true);

                            // The shimmer is used only for new briefs on devices that are not low
                            // end; otherwise it is stopped and hidden, and the plain tag still
                            // shows through the visibility set at the end.
                            if (newTag!=null)
                            {
                                int visibility = brief.isNew() ? 0 : 8;

                                if (brief.isNew())
                                {
                                    if (!PaintingApplication.isLowEndDevice)
                                    {
                                        if (new_shimmer_layout!=null)
                                        {
                                            new_shimmer_layout.setVisibility(0);
                                        }
                                        if (new_shimmer_layout!=null) {
                                            // Copies the tag's padding and, below, its margins, so
                                            // the shimmer covers the same area as the tag.
                                            new_shimmer_layout.setPadding(newTag.getPaddingLeft(), newTag.getPaddingTop(), newTag.getPaddingRight(), newTag.getPaddingBottom());
                                        }

                                        // Place the shimmer exactly over the "new" tag
                                        ViewGroup.LayoutParams newTagLP = newTag.getLayoutParams();
                                        ViewGroup.MarginLayoutParams newTagMLP;
                                        if (newTagLP instanceof ViewGroup.MarginLayoutParams)
                                            newTagMLP = (ViewGroup.MarginLayoutParams)newTagLP;
                                        else
                                            newTagMLP = null;

                                        ViewGroup.LayoutParams shimmerLP;
                                        if (new_shimmer_layout!=null)
                                        {
                                            shimmerLP = new_shimmer_layout.getLayoutParams();
                                        } else {
                                            shimmerLP = null;
                                        }

                                        ViewGroup.MarginLayoutParams shimmerMLP;
                                        if (shimmerLP instanceof ViewGroup.MarginLayoutParams)
                                            shimmerMLP = (ViewGroup.MarginLayoutParams)shimmerLP;
                                        else
                                            shimmerMLP = null;

                                        if (newTagMLP != null)
                                        {
                                            if (shimmerMLP!=null)
                                            {
                                                shimmerMLP.setMargins(newTagMLP.leftMargin, newTagMLP.topMargin, newTagMLP.rightMargin, newTagMLP.bottomMargin);
                                                if (new_shimmer_layout!=null)
                                                {
                                                    new_shimmer_layout.setLayoutParams(shimmerMLP);
                                                }
                                            }
                                        }

                                        if (new_shimmer_layout!=null) {
                                            new_shimmer_layout.startShimmer();
                                        }

                                        if (ivNewTagShimmer!=null)
                                        {
                                            ivNewTagShimmer.setVisibility(0);
                                        }
                                        if (ivNewTagShimmer!=null)
                                        {
                                            // The shimmer shows the same drawable as the tag, so
                                            // no separate image resource is needed.
                                            ivNewTagShimmer.setImageDrawable(newTag.getDrawable());
                                        }
                                    
                                    }
                                    else
                                    {
                                        if (new_shimmer_layout!=null)
                                        {
                                            new_shimmer_layout.setVisibility(8);
                                        }
                                        if (new_shimmer_layout!=null)
                                        {
                                            new_shimmer_layout.stopShimmer();
                                        }
                                        if (ivNewTagShimmer!=null)
                                        {
                                            ivNewTagShimmer.setVisibility(8);
                                        }
                                    }
                                }
                                else
                                {
                                    if (new_shimmer_layout!=null)
                                    {
                                        new_shimmer_layout.stopShimmer();
                                        new_shimmer_layout.setVisibility(8);
                                    }
                                    if (ivNewTagShimmer!=null)
                                    {
                                        ivNewTagShimmer.setVisibility(8);
                                    }
                                }

                                // Applied last, so the tag is visible exactly when the brief is
                                // new, whatever path the shimmer took.
                                newTag.setVisibility(visibility);
                            }
                            if (ivMusic!=null)
                            {
                                // The music icon shows only when the brief has a non-null music
                                // value.
                                ivMusic.setVisibility(brief.getMusic() != null ? 0 : 8);
                            }

                            PaintingTask.Companion paintingTaskCompanion = PaintingTask.Companion;
                            // Both paths are derived from the brief id, so each task reads only
                            // its own local files.
                            String previewPath = paintingTaskCompanion.getPreviewPath(taskViewHolder.context, brief.getId());
                            String contourImage_path = paintingTaskCompanion.getContourImagePath(taskViewHolder.context, brief.getId());
                            // Prefer the local preview file, then the local contour image
                            String preview;
                            // Order of choice: the preview file when its path is non-empty and the
                            // file exists, else the contour image under the same test, else null.
                            // Example: no preview file but an existing contour file gives the
                            // contour path.
                            if (TextUtils.isEmpty(previewPath) || !new java.io.File(previewPath).exists())
                            {
                                if (!TextUtils.isEmpty(contourImage_path) && new java.io.File(contourImage_path).exists())
                                    preview = contourImage_path;
                                else
                                    preview = null;
                            } else {
                                preview = previewPath;
                            }

                            String previewUrl;
                            // A finished task always shows a remote image: the finish preview URL,
                            // or getPreview(false, true) when that is null; local files are not
                            // used here.
                            if (brief.getExecuteStatus() == ExecuteStatus.Done)
                            {
                                previewUrl = brief.getPreviewFinish();
                                if (previewUrl==null) {
                                    previewUrl = brief.getPreview(false, true);
                                }
                                taskViewHolder.loadPreview(ivPreview, ivLoading, previewUrl, enablePositions);
                            }
                            else if (preview!=null)
                            {
                                File file = new File(preview);
                                long lastModified = file.lastModified();

                                // Reload only when the file changed since the last bind
                                Long cachedModified = (Long)taskViewHolder.lastModifiedByPath.get(preview);
                                // The cache belongs to the holder and lasts while it shows the same
                                // group. On a hit nothing is posted, and the view keeps what it
                                // already shows.
                                if (cachedModified==null || cachedModified!=lastModified)
                                {
                                    // The time and the slot index are recorded even when the
                                    // context check below fails and nothing is posted.
                                    taskViewHolder.lastModifiedByPath.put(preview,lastModified);
                                    ivLoading.setVisibility(0);

                                    if (ActivityUtils.isContextValid(ivPreview.getContext()))
                                    {
                                        ivPreview.post(new ImagePreviewLoader(ivPreview,preview,ivLoading));
                                    }
                                    // Adds the slot index, not the adapter position, which lets
                                    // this slot shrink on touch.
                                    enablePositions.add(index);
                                }
                            }
                            else
                            {
                                // A blind brief gets a fixed drawable with no loading view, and
                                // its slot is enabled at once.
                                if (brief.isBlind())
                                {
                                    ivLoading.setVisibility(8);
                                    ivPreview.setImageResource(R.drawable.img_blind_preview);
                                    enablePositions.add(index);
                                }
                                else
                                {
                                    previewUrl = brief.getPreview(false, true);
                                    taskViewHolder.loadPreview(ivPreview,ivLoading,previewUrl,enablePositions);
                                }

                                // On devices that are not low end, a GIF preview is posted after
                                // the static load; both runnables queue on ivPreview, so the GIF
                                // one runs later.
                                if (!PaintingApplication.isLowEndDevice)
                                {
                                    String gifPreview = brief.getGifPreview();
                                    if (gifPreview!=null)
                                    {
                                        if (ActivityUtils.isContextValid(ivPreview.getContext()))
                                        {
                                            ivLoading.setVisibility(0);
                                            if (gifPreview!=null)
                                            {
                                                ivPreview.post(new ActionRunnable(ivPreview,gifPreview,ivLoading,enablePositions,taskViewHolder,2));
                                            }
                                        }
                                    }
                                }
                            }

                            String animGif_path = paintingTaskCompanion.getAnimGif(taskViewHolder.context, brief.getId());
                            // For a finished task with an existing animated GIF file, a loader is
                            // posted after the ones above, so it runs after the remote finish
                            // preview load already queued.
                            if (brief.getExecuteStatus() == ExecuteStatus.Done && new java.io.File(animGif_path).exists())
                            {
                                if (ActivityUtils.isContextValid(ivPreview.getContext()))
                                {
                                    ivPreview.post(new ImagePreviewLoader(ivPreview, ivLoading, animGif_path));
                                }
                            }

                            if (brief.getExecuteStatus() == ExecuteStatus.Done)
                            {
                                ivDoneLabel.setVisibility(0);
                                // The done label only gets a progress of 100 when the view is a
                                // ProgressIndicator; any other view is just shown.
                                ProgressIndicator ivDoneProgress = ivDoneLabel instanceof ProgressIndicator ? (ProgressIndicator) ivDoneLabel : null;
                                if (ivDoneProgress!=null)
                                    ivDoneProgress.setProgress(100);
                            }
                            else
                            {
                                ivDoneLabel.setVisibility(8);
                            }

                            // Only unfinished tasks get a tag: subscript -8 maps to the music tag,
                            // -1 to the new tag, the listed codes to their drawables, and any
                            // other value hides the tag view.
                            if (brief.getExecuteStatus()!=ExecuteStatus.Done)
                            {
                                int subscript = brief.getSubScript();
                                if (subscript != -8)
                                {
                                    if (subscript !=-1)
                                    {
                                        switch (subscript)
                                        {
                                            case 2: // HOT
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_hot);
                                                break;
                                            case 3: // SPECIAL
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_special);
                                                break;
                                            case 4: // WALLPAPER
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_wallpaper);
                                                break;
                                            case 5: // FEATURED
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_featured);
                                                break;
                                            case 6: // VIP
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_vip);
                                                break;
                                            case 7: // GIFT
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_gift);
                                                break;
                                            case 9: // ANIMATED
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_animated);
                                                break;
                                            case 10: // BLEND
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_blend);
                                                break;
                                            case 11: // MYSTERY
                                                TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_mystery);
                                                break;
                                            default:
                                                TaskViewHolder.setTagIcon(ivTag,0);
                                                break;
                                        }
                                    }
                                    else
                                    {
                                        TaskViewHolder.setTagIcon(ivTag, R.drawable.tag_new);
                                    }
                                }
                                else
                                {
                                    // MUSIC
                                    // Low-end devices get no music tag; 0 hides the view.
                                    TaskViewHolder.setTagIcon(ivTag, PaintingApplication.isLowEndDevice ? 0 : R.drawable.img_mark_music);
                                }
                            }
                            else
                            {
                                TaskViewHolder.setTagIcon(ivTag,0);
                            }

                            // The video ad icon and diamond container are hidden on every bind,
                            // whatever the brief holds.
                            ivVideoAd.setVisibility(8);
                            clDiamondContainer.setVisibility(8);
                            // Runs for each shown slot on every bind, so a rebind of the same card
                            // counts its tasks again.
                            Analytics.countShow(brief.getId());
                        }
                        index = nextIndex;
                    }
                }
            } else {
                // Not-open panel: the task slots are hidden and the opening date is written
                // instead.
                taskViewHolder.notOpenContainer.setVisibility(0);
                taskViewHolder.tasksContainer.setVisibility(8);
                AppCompatTextView tvUpdateTimeValue = taskViewHolder.updateTimeView;
                long openTimeSeconds = group.getOpenTime();
                Calendar calendar = Calendar.getInstance();
                // Seconds become milliseconds, and the calendar uses the default time zone, so the
                // day shown can differ between zones.
                calendar.setTimeInMillis(openTimeSeconds * millisPerSecond);
                // Field 1 is YEAR, 2 is MONTH counted from 0 and 5 is DAY_OF_MONTH. Month index 2
                // becomes "3" and then "03"; day 7 becomes "07".
                String year = String.valueOf(calendar.get(1));
                String month = String.valueOf(calendar.get(2) + 1);
                String day = String.valueOf(calendar.get(5));
                if (year.length() == 1) {
                    year = "0" + year;
                }
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                tvUpdateTimeValue.setText(year + "-" + month + "-" + day);
            }
            // Stored for the identity check on the next bind and for the slot click listeners
            // below.
            taskViewHolder.coloringList = group.getColoringList();
            taskViewHolder.titleView.setTypeface(Typeface.create("sans-serif-medium", 0));
            // The animator has a 5000 ms start delay, so an unopened gift first swings about 5 s
            // after binding.
            if (!this.animatedPositions.contains(Integer.valueOf(position))) {
                taskViewHolder.shimmerAnimator.start();
                AppCompatImageView iv_gift = taskViewHolder.giftImage;
                iv_gift.setVisibility(0);
                // A tap opens the gift: its reward shows, and the group's gift no longer calls.
                final int giftPosition = position;
                // The lambda keeps the position from this bind. A tap records it, stops the swing
                // and shows the reward, but the gift stays on screen until the row binds again,
                // when the else branch hides both the gift and the reward.
                iv_gift.setOnClickListener(v -> {
                    this.animatedPositions.add(Integer.valueOf(giftPosition));
                    taskViewHolder.shimmerAnimator.cancel();
                    taskViewHolder.giftRewardContainer.setVisibility(View.VISIBLE);
                });
            } else {
                taskViewHolder.shimmerAnimator.cancel();
                taskViewHolder.giftImage.setVisibility(8);
                taskViewHolder.giftRewardContainer.setVisibility(8);
            }
            // Forwards item events to the adapter's current listener
            EventDetailListener taskListener = new EventDetailListener() {

                @Override
                public void onTaskClick(PaintingTaskBrief paintingTask) {

                    EventDetailAdapter.EventDetailListener eventDetailListener = EventDetailAdapter.this.listener;
                    if (eventDetailListener!=null)
                    {
                        eventDetailListener.onTaskClick(paintingTask);
                    }
                }

                @Override
                public void onTaskPreviewReady(int[] originalPreviewAndCollect, PaintingTaskBrief paintingTask, Bitmap finalPreview, boolean isFirstRender) {

                    EventDetailAdapter.EventDetailListener eventDetailListener = EventDetailAdapter.this.listener;
                    if (eventDetailListener!=null)
                    {
                        eventDetailListener.onTaskPreviewReady(originalPreviewAndCollect, paintingTask, finalPreview, isFirstRender);
                    }
                }

                public void onBannerClick() {
                    EventDetailAdapter.EventDetailListener eventDetailListener = EventDetailAdapter.this.listener;
                    if (eventDetailListener!=null)
                    {
                        eventDetailListener.onBannerClick();
                    }
                }

                public void onFooterClick() {
                    EventDetailAdapter.EventDetailListener eventDetailListener = EventDetailAdapter.this.listener;
                    if (eventDetailListener!=null)
                    {
                        eventDetailListener.onFooterClick();
                    }
                }

                public void onTaskLongPress(View view, boolean isSnapshot) {
                    EventDetailAdapter.EventDetailListener eventDetailListener2 = EventDetailAdapter.this.listener;
                    if (eventDetailListener2!=null) {

                        eventDetailListener2.onTaskLongPress(view, true);
                    }
                }
            };

            // The same set object as enabledPositions, so slots enabled later by the loaders are
            // seen by the touch listener.
            LinkedHashSet<Integer> linkedHashSetCopy = this.enabledPositions;

            // Clicks read the list the holder bound now; a later bind with another list sets new
            // listeners.
            List<PaintingTaskBrief> originalListCopy = taskViewHolder.coloringList;
            if (originalListCopy!=null)
            {
                int taskIndex = 0;
                Iterator iterator = taskViewHolder.taskViews.iterator();
                while (iterator.hasNext())
                {
                    Object taskViewObject = iterator.next();
                    int nextTaskIndex = taskIndex + 1;
                    ConstraintLayout cl = (ConstraintLayout)taskViewObject;
                    final int slot = taskIndex;
                    // The size check ignores taps on slots beyond the list, such as the INVISIBLE
                    // slot kept for spacing.
                    cl.setOnClickListener(v -> {
                        if (slot < originalListCopy.size()) {
                            taskListener.onTaskClick(originalListCopy.get(slot));
                        }
                    });
                    // Each pass of the loop replaces the panel's listener, so the one set in the
                    // last pass stays.
                    taskViewHolder.notOpenContainer.setOnClickListener(new ClickDispatcher7(taskListener, 9));
                    // A slot whose preview has loaded shrinks a little while pressed.
                    cl.setOnTouchListener((v, event) -> {
                        if (linkedHashSetCopy.contains(Integer.valueOf(slot))) {
                            int action = event.getActionMasked();
                            float scale = action == android.view.MotionEvent.ACTION_DOWN ? 0.95f : 1.0f;
                            if (action == android.view.MotionEvent.ACTION_DOWN || action == android.view.MotionEvent.ACTION_UP
                                    || action == android.view.MotionEvent.ACTION_CANCEL) {
                                v.setScaleX(scale);
                                v.setScaleY(scale);
                            }
                        }
                        return false;
                    });
                    // Returning true consumes the long press, so no click follows it.
                    cl.setOnLongClickListener(v -> {
                        taskListener.onTaskLongPress(v, true);
                        return true;
                    });
                    taskIndex = nextTaskIndex;
                }
            }
        }
    }

    /**
     * Type 0 builds the header, 2 the footer and any other value a task holder. Colors and URLs
     * are read from the fields now, so changing them later affects only holders created
     * afterwards.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        if (type != 0) {
            if (type != 2) {
                View itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_module_event_detail_item, parent, false);
                EventDetailAdapter.TaskViewHolder taskViewHolder = new EventDetailAdapter.TaskViewHolder(this.context, itemView);
                String giftUrl = this.giftImageUrl;
                if (giftUrl != null) {
                    LinkedHashSet<Integer> enablePositions = this.enabledPositions;
                    // The gift image is loaded once per holder, with a listener that gets the
                    // shared position set and the holder.
                    Glide.with(taskViewHolder.context).load(giftUrl).addListener(new PositionRecordingListener(enablePositions, taskViewHolder)).into(taskViewHolder.giftImage);
                }
                String partText = this.partTextColor;
                if (partText != null) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, which would stop holder creation.
                    taskViewHolder.partLabel.setTextColor(Color.parseColor(partText));
                }
                String partBackground = this.partBackgroundColor;
                if (partBackground != null) {
                    taskViewHolder.partLabel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(partBackground)));
                }
                String title = this.titleColor;
                if (title != null) {
                    taskViewHolder.titleView.setTextColor(Color.parseColor(title));
                }
                String description = this.descriptionColor;
                if (description != null) {
                    taskViewHolder.descriptionView.setTextColor(Color.parseColor(description));
                }
                return taskViewHolder;
            }
            View footerView = LayoutInflater.from(this.context).inflate(R.layout.layout_module_event_detail_item_footer, parent, false);
            EventDetailAdapter.FooterViewHolder footerViewHolder = new EventDetailAdapter.FooterViewHolder(this.context, footerView);
            String footerUrl = this.footerImageUrl;
            if (footerUrl != null) {
                Glide.with(footerViewHolder.context).load(footerUrl).into(footerViewHolder.footerImageView);
            }
            return footerViewHolder;
        }
        View headerView = LayoutInflater.from(this.context).inflate(R.layout.layout_module_event_detail_item_header, parent, false);
        // The header keeps the listener as it is now; if it is null here, that header never calls
        // a later one.
        EventDetailAdapter.HeaderViewHolder headerViewHolder = new EventDetailAdapter.HeaderViewHolder(headerView, this.context, this.listener);
        String banner = this.bannerUrl;
        if (banner != null) {
            Locale locale = Locale.getDefault();
            // Lowercasing first lets a name ending in ".GIF" also load as an animated GIF.
            String lowerCase = banner.toLowerCase(locale);
            if (kotlin.text.StringsKt.endsWith(lowerCase, ".gif", false)) {
                Glide.with(headerViewHolder.context).asGif().load(banner).into(headerViewHolder.bannerView);
            } else {
                Glide.with(headerViewHolder.context).load(banner).into(headerViewHolder.bannerView);
            }
        }
        headerViewHolder.diamondCountView.setText(String.valueOf(this.diamondCount));
        return headerViewHolder;
    }

    /**
     * Finds the banner and diamond count views, and shows the diamond-add container only while
     * ModuleFlags.iabDiamond is true, with a ClickHandler built from this holder and kind 4 as its
     * tap handler.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static final int defaultValue;
        static
        {
            defaultValue = 0;
        }

        public final Context context;

        public final EventDetailAdapter.EventDetailListener callback;

        public final AppCompatImageView bannerView;

        public final AppCompatTextView diamondCountView;

        public HeaderViewHolder(View inflater, Context context, EventDetailAdapter.EventDetailListener callback) {
            super(inflater);
            this.context = context;
            this.callback = callback;
            AppCompatImageView appCompatImageViewFindViewById = inflater.findViewById(R.id.iv_banner);
            this.bannerView = appCompatImageViewFindViewById;
            ConstraintLayout clDiamondContainer = (ConstraintLayout)inflater.findViewById(R.id.cl_diamond_add_container);

            AppCompatTextView tvDiamondCount = (AppCompatTextView)inflater.findViewById(R.id.tv_diamond_count);

            this.diamondCountView = tvDiamondCount;
            // The flag is a Boolean and is unboxed below, so a null value would throw
            // NullPointerException in this constructor.
            Boolean iabDiamond = ModuleFlags.iabDiamond;
            clDiamondContainer.setVisibility(iabDiamond.booleanValue() ? 0 : 8);

            clDiamondContainer.setOnClickListener(new ClickHandler(this, 4));
        }
    }

    /**
     * Holds the footer image view and context so onCreateViewHolder can load the footer URL into
     * it.
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public final Context context;

        public final AppCompatImageView footerImageView;

        public FooterViewHolder(Context context, View inflater) {
            super(inflater);
            this.context = context;
            AppCompatImageView appCompatImageViewFindViewById = inflater.findViewById(R.id.iv_footer);
            this.footerImageView = appCompatImageViewFindViewById;
        }
    }

    /**
     * Looks up a group card's views once, keeps the six slot layouts in order, caches preview file
     * times per path and owns the gift's repeating swing animation.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {

        public final Context context;

        public final AppCompatTextView partLabel;

        public final AppCompatTextView titleView;

        public final AppCompatTextView descriptionView;

        public final AppCompatImageView giftImage;

        public final ConstraintLayout giftRewardContainer;

        public final ValueAnimator shimmerAnimator;

        public final ConstraintLayout notOpenContainer;

        public final AppCompatTextView updateTimeView;

        public final ConstraintLayout tasksContainer;

        /**
         * Filled from cl_task_1 to cl_task_6 in that order, so slot index i is cl_task_(i + 1).
         */
        public final List<ConstraintLayout> taskViews;

        /**
         * The list from the last bind; compared by identity on the next bind to decide whether to
         * clear the file time cache.
         */
        public List<PaintingTaskBrief> coloringList;

        /**
         * new Handler() binds to the looper of the thread that builds the holder, here the one
         * calling onCreateViewHolder.
         */
        public final Handler handler;

        public final Runnable refreshRunnable;

        // Last seen modification time per local preview path
        public final LinkedHashMap lastModifiedByPath;

        public static final int defaultValue;
        static
        {
            defaultValue = 0;
        }

        // Shows the tag icon, or hides the view when res is 0
        public static void setTagIcon(AppCompatImageView view, @DrawableRes int i) {
            if (i != 0) {
                view.setVisibility(0);
                view.setImageResource(i);
            } else {
                view.setVisibility(8);
            }
        }

        /**
         * Shows the loading view first, then posts an ActionRunnable with kind 2 onto the image
         * view's queue. When the context check fails nothing is posted, and the loading view stays
         * visible.
         */
        public final void loadPreview(AppCompatImageView bindData, AppCompatImageView filterView, String want, LinkedHashSet<Integer> startPreview) {
            filterView.setVisibility(0);
            if (!ActivityUtils.isContextValid(bindData.getContext())) {
                return;
            }
            bindData.post(new ActionRunnable(bindData, want, filterView, startPreview, this, 2));
        }

        public TaskViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            partLabel = (AppCompatTextView)itemView.findViewById(R.id.tv_part);
            titleView = (AppCompatTextView)itemView.findViewById(R.id.tv_title);
            descriptionView = (AppCompatTextView)itemView.findViewById(R.id.tv_description);
            giftImage = (AppCompatImageView)itemView.findViewById(R.id.iv_gift);
            giftRewardContainer = (ConstraintLayout)itemView.findViewById(R.id.cl_gift_reward);
            notOpenContainer = (ConstraintLayout)itemView.findViewById(R.id.cl_not_open);
            updateTimeView = (AppCompatTextView)notOpenContainer.findViewById(R.id.tv_update_time_value);

            tasksContainer = (ConstraintLayout)itemView.findViewById(R.id.cl_tasks_container);

            List<ConstraintLayout> taskViews = new ArrayList<>();
            taskViews.add((ConstraintLayout)itemView.findViewById(R.id.cl_task_1));
            taskViews.add((ConstraintLayout)itemView.findViewById(R.id.cl_task_2));
            taskViews.add((ConstraintLayout)itemView.findViewById(R.id.cl_task_3));
            taskViews.add((ConstraintLayout)itemView.findViewById(R.id.cl_task_4));
            taskViews.add((ConstraintLayout)itemView.findViewById(R.id.cl_task_5));
            taskViews.add((ConstraintLayout)itemView.findViewById(R.id.cl_task_6));
            this.taskViews = taskViews;
            handler = new Handler();
            lastModifiedByPath = new LinkedHashMap<String,Long>();
            // Forgets the previews' times, so the next bind loads every preview again.
            refreshRunnable = lastModifiedByPath::clear;

            // Keyframes 0, 1, 0, 1, 0 times 10 degrees rotate the gift 0 to 10 to 0 to 10 to 0;
            // over 800 ms each segment takes 200 ms, so a run is two swings.
            ValueAnimator animator = ValueAnimator.ofFloat(new float[] {0.0F, 1.0F, 0.0F, 1.0F, 0.0F});
            // The gift swings with the pulses and calls again 5 s after each run.
            animator.addUpdateListener(a -> giftImage.setRotation(10.0F * (Float) a.getAnimatedValue()));
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                // cancel() calls onAnimationCancel before onAnimationEnd, so this flag stops a
                // cancelled run from restarting itself; a normal end restarts, and the start delay
                // gives the pause between runs.
                private boolean canceled;

                @Override
                public void onAnimationStart(android.animation.Animator animation) {
                    canceled = false;
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!canceled) {
                        animation.start();
                    }
                }
            });
            animator.setDuration(800L);
            // The start delay applies to every start, including restarts from onAnimationEnd and
            // the one in onBindViewHolder.
            animator.setStartDelay(5000L);
            shimmerAnimator = animator;

        }
    }
}
