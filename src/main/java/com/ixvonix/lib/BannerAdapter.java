/*
 * Feeds a RecyclerView of gallery banners held in the banners list. updateBanners replaces the
 * list, getItemCount turns two or more banners into a near-endless run of positions, and
 * getBannerItem maps any position back onto the list by remainder. onCreateViewHolder picks a
 * holder class from the banner's type, and onBindViewHolder loads its picture with Glide and
 * attaches a tap handler from clickListener. A tap goes through dispatchClick to the Listener
 * method for that type. Type 0 banners also show a reference picture, the first preview of their
 * theme, which is fetched once through a ThemeViewModel and cached in referencePictures, while
 * referenceOwners decides which view a late result may still go into.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.common.domain.entities.BannerInfo;
import com.norsalix.art.common.domain.entities.BannerInfoTheme;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.ItemLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class BannerAdapter extends RecyclerView.Adapter {
    /**
     * Called on every tap with the id that getBannerId finds for the tapped position, so a
     * negative position hands null on under the banner_key entry.
     */
    public static final void logBannerClick(String bannerId) {
        Context context = Analytics.context;
        Bundle bundle = BundleUtils.bundleOf("banner_key", bannerId);
        Unit unit = Unit.INSTANCE;
        ((Analytics.AnalyticsLogger) null).logEvent(bundle, "Gallery_Banner_onClick");
    }

    /**
     * Maps an adapter position onto the list by remainder, so the endless range from getItemCount
     * cycles through the banners: with 3 banners, position 7 gives 7 % 3 = 1, the second banner.
     * Negative positions, such as RecyclerView's NO_POSITION of -1, give null. The list must not
     * be empty for any other position, since a remainder by zero throws.
     */
    public final BannerItem getBannerItem(int adapterPosition) {
        if (adapterPosition < 0) {
            return null;
        }
        ArrayList items = this.banners;
        return (BannerItem) items.get(adapterPosition % items.size());
    }

    /**
     * Null for a negative position, otherwise the id of the banner that the position wraps onto.
     */
    public final String getBannerId(int position) {
        BannerItem item = getBannerItem(position);
        if (item == null) {
            return null;
        }
        return item.bannerInfo.id;
    }

    /**
     * The real number of banners, unlike getItemCount, which reports Integer.MAX_VALUE for two or
     * more.
     */
    public final int getBannerCount() {
        return this.banners.size();
    }

    /**
     * Replaces the whole list with the given items and redraws. Type 0 banners get their
     * ThemeViewModel created or fetched in the fragment's scope while the fragment has an
     * activity. Type 10 and type 1 banners are noted so they can be taken out again when
     * ModuleFlags.disableIAB is true.
     */
    public final void updateBanners(ArrayList<BannerItem> bannerItems) {
        ArrayList arrayList = this.banners;
        // Clearing first means no banner from an earlier call is kept.
        arrayList.clear();
        arrayList.addAll(bannerItems);
        BannerItem bannerLoading = null;
        BannerItem bannerAds = null;
        // Each of the two variables ends up holding the last item of its type. If there is none,
        // it stays null and the remove calls below find nothing to take out unless the list holds
        // a null element.
        for (BannerItem item : bannerItems) {
            BannerInfo banner = item.bannerInfo;
            int viewType = banner.type;
            if (viewType == 0) {
                String taskId = banner.taskId;
                Activity activity = this.fragment.getActivity();
                // A fragment with no activity has no application to build the factory from, so the
                // theme request for this banner is skipped.
                if (activity == null) {
                    continue;
                }
                Fragment currentFragment = this.fragment;
                Application application = activity.getApplication();
                Intrinsics.e(application, "parentActivity.application");
                // The returned data is not kept here; onBindViewHolder asks the same
                // fragment-scoped provider again and observes the result there.
                ThemeViewModel.getThemeData(ViewModelProviders.of(currentFragment, new ThemeViewModelFactory(application, taskId)).get(ThemeViewModel.class));
            } else if (viewType == 10) {
                bannerLoading = item;
            } else if (viewType == 1) {
                bannerAds = item;
            }
        }
        Boolean disableIAB = ModuleFlags.disableIAB;
        Intrinsics.e(disableIAB, "disableIAB");
        if (disableIAB.booleanValue()) {
            this.banners.remove(bannerLoading);
            this.banners.remove(bannerAds);
        }
        // A full refresh is used because the item count can jump between 0, 1 and
        // Integer.MAX_VALUE.
        notifyDataSetChanged();
    }

    /**
     * A single banner gives a count of 1, so it does not scroll round onto itself. An empty list
     * gives 0, so binding never asks getBannerItem about an empty list.
     */
    @Override
    public int getItemCount() {
        int defaultCount;
        // With more than one banner the list is made practically endless so it can loop
        if (this.banners.size() > 1) {
            defaultCount = Integer.MAX_VALUE;
        } else if (this.banners.size() == 1) {
            defaultCount = 1;
        } else {
            defaultCount = this.banners.size() > 0 ? this.banners.size() : 0;
        }
        return defaultCount;
    }

    /**
     * Returns the banner's own type, which onCreateViewHolder maps to a holder class; a negative
     * position falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        BannerItem item = getBannerItem(position);
        if (item == null) {
            return 0;
        }
        return item.bannerInfo.type;
    }

    /**
     * Binds in two steps. First comes the picture: a bundled drawable, an animated GIF with the
     * still image as fallback, or the still image alone. Then comes a tap handler chosen by the
     * holder's class. The holder classes are distinct final types, so at most one branch of that
     * chain runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        Intrinsics.f(viewHolder, "holder");
        BannerItem bannerItem = getBannerItem(position);
        if (bannerItem == null) {
            return;
        }
        // A type -1 banner with no image address shows the adapter's default drawable, and no
        // network load is started.
        boolean isDefaultImg = bannerItem.bannerInfo.type == -1 && TextUtils.isEmpty(bannerItem.bannerInfo.imgUrl);
        if (isDefaultImg) {
            int imgResId = this.defaultImageResId;
            // 8 is View.GONE: with a local drawable there is nothing to wait for.
            viewHolder.loadingView.setVisibility(8);
            viewHolder.bannerImage.setImageResource(imgResId);
        } else if (!TextUtils.isEmpty(bannerItem.bannerInfo.gifUrl)) {
            String gifUrl = bannerItem.bannerInfo.gifUrl;
            String imgUrl = bannerItem.bannerInfo.imgUrl;
            Intrinsics.f(gifUrl, "gifUrl");
            Intrinsics.f(imgUrl, "imgUrl");
            Context context = viewHolder.bannerImage.getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            // 0 is View.VISIBLE. The spinner stays up until the GIF arrives, and it also stays up
            // if no load is started because the view's context is not an activity that is alive.
            viewHolder.loadingView.setVisibility(0);
            // Glide rejects a destroyed activity, so the load is only started while the liveness
            // check passes.
            if (activity != null && ActivityUtils.isAlive(activity)) {
                Glide.with(activity).asGif().load(gifUrl).addListener(new RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                        // The still image stands in for an animation that cannot be had.
                        viewHolder.loadImage(imgUrl);
                        // Returning true tells Glide the failure is handled, so the target is not
                        // told of it and the fallback still-image load takes over the view.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.loadingView.setVisibility(8);
                        // Returning false lets Glide put the GIF into the view as usual.
                        return false;
                    }
                }).into(viewHolder.bannerImage);
            }
        } else {
            // Neither a default image nor a GIF: the still image alone is loaded.
            viewHolder.loadImage(bannerItem.bannerInfo.imgUrl);
        }
        if (viewHolder instanceof NewsViewHolder) {
            BannerViewHolder bannerViewHolder = (NewsViewHolder) viewHolder;
            BannerItem localBannerItem = getBannerItem(position);
            if (localBannerItem != null) {
                bannerViewHolder.setClickListener(clickListener(localBannerItem, position));
            }
        } else if (viewHolder instanceof MoreViewHolder) {
            ((MoreViewHolder) viewHolder).setClickListener(clickListener(getBannerItem(position), position));
        } else if (viewHolder instanceof CarouselViewHolder) {
            BannerViewHolder bannerViewHolder = (CarouselViewHolder) viewHolder;
            BannerItem localBannerItem = getBannerItem(position);
            if (localBannerItem != null) {
                // This type gets an ItemClickListener built from the position, the adapter and the
                // item rather than the shared clickListener.
                bannerViewHolder.setClickListener(new ItemClickListener(position, this, localBannerItem));
            }
        } else if (viewHolder instanceof ReferenceViewHolder) {
            ReferenceViewHolder bannerViewHolder = (ReferenceViewHolder) viewHolder;
            BannerItem localBannerItem = getBannerItem(position);
            CategoryBannerItem referenceItem = localBannerItem instanceof CategoryBannerItem ? (CategoryBannerItem) localBannerItem : null;
            // The holder may have shown another banner before; its picture must not stay.
            BannerItem previousItem = this.referenceOwners.put(bannerViewHolder.referenceImage, localBannerItem);
            Activity bindHost = this.fragment.getActivity();
            boolean hostAlive = bindHost != null && ActivityUtils.isAlive(bindHost);
            // The picture comes from the cache that the theme observer below fills, so nothing is
            // in it until the first successful theme result for this banner has arrived.
            Object picture = referenceItem != null ? this.referencePictures.get(referenceItem) : null;
            if (hostAlive && picture != null) {
                Glide.with(bindHost).load(picture).into(bannerViewHolder.referenceImage);
            } else if (hostAlive && previousItem != null && previousItem != localBannerItem) {
                Glide.with(bindHost).clear(bannerViewHolder.referenceImage);
            }
            if (referenceItem != null) {
                // The item remembers its latest view so the observer, which may fire long after
                // binding, knows where to load; referenceOwners then confirms the view has not
                // moved on to another banner.
                referenceItem.referenceImageView = bannerViewHolder.referenceImage;
                // themeRequested makes each item start at most one observer however often it is
                // bound. An item without a task id is marked at once, so the check is not
                // repeated.
                if (!referenceItem.themeRequested) {
                    Fragment fragment = this.fragment;
                    Intrinsics.f(fragment, "fragment");
                    String taskId = referenceItem.taskId;
                    if (taskId == null) {
                        referenceItem.themeRequested = true;
                    } else {
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            Application application = activity.getApplication();
                            Intrinsics.e(application, "parentActivity.application");
                            // The theme's first picture is the banner's reference picture.
                            ThemeViewModel.getThemeData(ViewModelProviders.of(fragment, new ThemeViewModelFactory(application, taskId)).get(ThemeViewModel.class))
                                    .observe(fragment, resource -> {
                                        // Loading, failed and empty results are ignored; only a
                                        // successful non-empty list supplies a picture.
                                        if (resource == null || resource.status != LoadState.SUCCESS || resource.data == null || resource.data.isEmpty()) {
                                            return;
                                        }
                                        Object preview = resource.data.get(0).getPreview(false, true);
                                        // The picture is cached even when it cannot be shown now,
                                        // so the next bind shows it straight away.
                                        this.referencePictures.put(referenceItem, preview);
                                        android.widget.ImageView target = referenceItem.referenceImageView;
                                        Activity host = fragment.getActivity();
                                        // Loads only if the view still belongs to this banner and
                                        // the activity is alive; a recycled view now showing
                                        // another banner is left alone.
                                        if (target != null && this.referenceOwners.get(target) == referenceItem && host != null && ActivityUtils.isAlive(host)) {
                                            Glide.with(host).load(preview).into(target);
                                        }
                                    });
                            // Set only after the observer is attached. If the fragment has no
                            // activity, the flag stays false and a later bind tries again.
                            referenceItem.themeRequested = true;
                        }
                    }
                }
                bannerViewHolder.setClickListener(clickListener(referenceItem, position));
            }
        } else if (viewHolder instanceof ImageViewHolder) {
            ((ImageViewHolder) viewHolder).setClickListener(clickListener(getBannerItem(position), position));
        } else if (viewHolder instanceof VideoViewHolder) {
            BannerViewHolder bannerViewHolder = (VideoViewHolder) viewHolder;
            BannerItem localBannerItem = getBannerItem(position);
            if (localBannerItem != null) {
                bannerViewHolder.setClickListener(clickListener(localBannerItem, position));
            }
        } else if (viewHolder instanceof PromoViewHolder) {
            BannerViewHolder bannerViewHolder = (PromoViewHolder) viewHolder;
            BannerItem localBannerItem = getBannerItem(position);
            if (localBannerItem != null) {
                bannerViewHolder.setClickListener(clickListener(localBannerItem, position));
            }
        } else if (viewHolder instanceof GifViewHolder) {
            BannerViewHolder bannerViewHolder = (GifViewHolder) viewHolder;
            BannerItem localBannerItem = getBannerItem(position);
            if (localBannerItem != null) {
                bannerViewHolder.setClickListener(clickListener(localBannerItem, position));
            }
        } else if (viewHolder instanceof AdViewHolder) {
            BannerViewHolder bannerViewHolder = (AdViewHolder) viewHolder;
            BannerItem localBannerItem = getBannerItem(position);
            if (localBannerItem != null) {
                bannerViewHolder.setClickListener(clickListener(localBannerItem, position));
            }
        } else if (viewHolder instanceof LoadingViewHolder) {
            BannerViewHolder bannerViewHolder = (LoadingViewHolder) viewHolder;
            bannerViewHolder.setClickListener(clickListener(getBannerItem(position), position));
        } else if (viewHolder instanceof HeaderViewHolder) {
            BannerViewHolder bannerViewHolder = (HeaderViewHolder) viewHolder;
            bannerViewHolder.setClickListener(clickListener(getBannerItem(position), position));
        } else if (viewHolder instanceof AppTransferViewHolder) {
            BannerViewHolder bannerViewHolder = (AppTransferViewHolder) viewHolder;
            BannerItem localBannerItem = getBannerItem(position);
            if (localBannerItem != null) {
                bannerViewHolder.setClickListener(clickListener(localBannerItem, position));
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("type", "banner");
                bundle.putString("app", localBannerItem.bannerInfo.appInfo.appId);
                Unit unit = Unit.INSTANCE;
                ((Analytics.AnalyticsLogger) null).logEvent(bundle, "AppTransfer_Entrance_onCreate");
            }
        }

        // isDefaultImg requires type -1, whose holder is a PlaceholderViewHolder that no branch
        // above handles. This is where such a holder gets a tap handler, and only while
        // PaintingApplication.isFreshInstall is false.
        if (isDefaultImg && !PaintingApplication.isFreshInstall) {
            viewHolder.setClickListener(clickListener(getBannerItem(position), position));
        }
    }

    /**
     * Type 0 gets the category layout, which has the extra reference image, and every other type
     * uses the image layout. Types 13 and 14 share NewsViewHolder, and any type not listed falls
     * back to ImageViewHolder, the same as type 1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.f(parent, "parent");
        int layoutRes = (viewType == 0) ? R.layout.layout_banner_category : R.layout.layout_banner_image;
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout parameters.
        View itemView = LayoutInflater.from(this.context).inflate(layoutRes, parent, false);
        if (viewType == -1) {
            Intrinsics.e(itemView, "itemView");
            return new PlaceholderViewHolder(itemView);
        } else if (viewType == 0) {
            Intrinsics.e(itemView, "itemView");
            return new ReferenceViewHolder(itemView);
        } else if (viewType == 1) {
            Intrinsics.e(itemView, "itemView");
            return new ImageViewHolder(itemView);
        } else if (viewType == 10) {
            Intrinsics.e(itemView, "itemView");
            return new LoadingViewHolder(itemView);
        } else if (viewType == 2) {
            Intrinsics.e(itemView, "itemView");
            return new VideoViewHolder(itemView);
        } else if (viewType == 3) {
            Intrinsics.e(itemView, "itemView");
            return new PromoViewHolder(itemView);
        } else if (viewType == 4) {
            Intrinsics.e(itemView, "itemView");
            return new GifViewHolder(itemView);
        } else if (viewType == 5) {
            Intrinsics.e(itemView, "itemView");
            return new AdViewHolder(itemView);
        } else if (viewType == 11) {
            Intrinsics.e(itemView, "itemView");
            return new AppTransferViewHolder(itemView);
        } else if (viewType == 14) {
            Intrinsics.e(itemView, "itemView");
            return new NewsViewHolder(itemView);
        } else if (viewType == 16) {
            Intrinsics.e(itemView, "itemView");
            return new CarouselViewHolder(itemView);
        } else if (viewType == 15) {
            Intrinsics.e(itemView, "itemView");
            return new MoreViewHolder(itemView);
        } else if (viewType == 13) {
            Intrinsics.e(itemView, "itemView");
            return new NewsViewHolder(itemView);
        } else {
            Intrinsics.e(itemView, "itemView");
            return new ImageViewHolder(itemView);
        }
    }

    /**
     * Holder for type 15; a tap opens more banners through dispatchClick.
     */
    public static final class MoreViewHolder extends BannerViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for types 13 and 14.
     */
    public static final class NewsViewHolder extends BannerViewHolder {
        public NewsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for type 16.
     */
    public static final class CarouselViewHolder extends BannerViewHolder {
        public CarouselViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base of every holder. It finds the banner image and loading view that both layouts have, and
     * it loads still images for all subclasses.
     */
    public static abstract class BannerViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_TYPE;
        /**
         * While false, setClickListener ignores new handlers; the constructor starts it as true.
         */
        public boolean clickable;
        public final AppCompatImageView bannerImage;
        public final ItemLoadingView loadingView;

        static {
            DEFAULT_TYPE = 0;
        }

        public void setClickListener(View.OnClickListener clicklistener) {
            if (this.clickable) {
                itemView.setOnClickListener(clicklistener);
            }
        }

        public BannerViewHolder(View itemView) {
            super(itemView);
            Intrinsics.f(itemView, "itemView");
            View view = itemView.findViewById(R.id.iv_banner_img);
            Intrinsics.e(view, "itemView.findViewById(R.id.iv_banner_img)");
            this.bannerImage = (AppCompatImageView) view;
            // The mask is looked up without a check, so a layout without it still works; when
            // present, it gets the img_banner_bottom drawable as background.
            View mask = itemView.findViewById(R.id.iv_mask);
            View itemLoadingView = itemView.findViewById(R.id.animation_view);
            Intrinsics.e(itemLoadingView, "itemView.findViewById(R.id.animation_view)");
            ItemLoadingView loadingView = (ItemLoadingView) itemLoadingView;
            this.loadingView = loadingView;
            this.clickable = true;
            if (mask != null) {
                mask.setBackgroundResource(R.drawable.img_banner_bottom);
            }
        }

        /**
         * Shows the spinner, then loads the address with Glide into the banner image. Success
         * hides the spinner, while a failure returns false so Glide handles it as usual and the
         * spinner stays shown. Nothing loads unless the view's context is an activity that passes
         * the liveness check.
         */
        public final void loadImage(String imgUrl) {
            Intrinsics.f(imgUrl, "imgUrl");
            Context context = bannerImage.getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            loadingView.setVisibility(0);
            if (activity != null && ActivityUtils.isAlive(activity)) {
                Glide.with(activity).load(imgUrl).addListener(new RequestListener() {
                    public final boolean onResourceReady(Object resource, Object obj, Target target, DataSource dataSource, boolean z) {
                        Drawable drawable = (Drawable) resource;
                        BannerViewHolder.this.loadingView.setVisibility(8);
                        return false;
                    }

                    public final boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
                        return false;
                    }
                }).into(bannerImage);
            }
        }
    }

    /**
     * Holder for type 0 banners; its second image, from the category layout, shows the theme's
     * reference picture bound in onBindViewHolder.
     */
    public static final class ReferenceViewHolder extends BannerViewHolder {
        public final AppCompatImageView referenceImage;

        public ReferenceViewHolder(View view) {
            super(view);
            View view2 = view.findViewById(R.id.iv_reference_img);
            Intrinsics.e(view2, "itemView.findViewById(R.id.iv_reference_img)");
            this.referenceImage = (AppCompatImageView) view2;
        }
    }

    public static final class AppTransferViewHolder extends BannerViewHolder {
        public AppTransferViewHolder(View view) {
            super(view);
        }
    }

    public static final class LoadingViewHolder extends BannerViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    public static final class PromoViewHolder extends BannerViewHolder {
        public PromoViewHolder(View view) {
            super(view);
        }
    }

    public static final class AdViewHolder extends BannerViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }

    public static final class GifViewHolder extends BannerViewHolder {
        public GifViewHolder(View view) {
            super(view);
        }
    }

    public static final class VideoViewHolder extends BannerViewHolder {
        public VideoViewHolder(View view) {
            super(view);
        }
    }

    public static final class ImageViewHolder extends BannerViewHolder {
        public ImageViewHolder(View view) {
            super(view);
        }
    }

    public static final class PlaceholderViewHolder extends BannerViewHolder {
        public PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    public static final class HeaderViewHolder extends BannerViewHolder {
        protected HeaderViewHolder() {
            super(null);
        }
    }

    public final Context context;
    public final Fragment fragment;
    /**
     * The list that getBannerItem wraps positions onto; within this class, only updateBanners
     * changes it.
     */
    public final ArrayList<BannerItem> banners;
    /**
     * Receives taps; while it is null, dispatchClick opens nothing.
     */
    public Listener listener;
    /**
     * Drawable for type -1 banners without an image address; the constructor sets
     * img_default_banner.
     */
    public int defaultImageResId;
    /**
     * First theme preview for each reference banner, filled by the theme observer; updateBanners
     * does not clear it, so a banner seen again shows its picture at once.
     */
    private final Map<CategoryBannerItem, Object> referencePictures = new HashMap<>();
    /**
     * Which banner each reference image view belongs to now. Weak keys let entries for discarded
     * views go away, and late results are only loaded where this map still points at their banner.
     */
    private final Map<View, BannerItem> referenceOwners = new WeakHashMap<>();

    /**
     * The activity is only used to inflate layouts; Glide loads take their activity from the
     * view's context or from the fragment.
     */
    public BannerAdapter(FragmentActivity context, Fragment fragment) {
        Intrinsics.f(fragment, "fragment");
        this.context = context;
        this.fragment = fragment;
        this.banners = new ArrayList<>();
        this.defaultImageResId = R.drawable.img_default_banner;
    }

    /** What a tap on a banner opens (see dispatchClick). */
    public interface Listener {
        void onUrlClick(String url);

        void onPurchaseClick(String sku);

        void onVipClick();

        /**
         * dispatchClick always passes null for themeKey.
         */
        void onThemeClick(String key, String themeKey, BannerInfoTheme theme);

        /**
         * dispatchClick turns every missing value into an empty string before calling this.
         */
        void onAppTransferClick(String name, String gpUrl, String promoteImage, String brief, String description);

        void onEventClick(String key);

        void onCategoryClick(String key);

        void onTaskListClick(String key);

        void onRewardClick();

        void onTaskClick(PaintingTaskBrief brief);

        void onMoreClick();

        void onCollectionClick(String key);
    }

    /** A tap on this banner: its action, then the click event. */
    private View.OnClickListener clickListener(BannerItem item, int position) {
        // The item is captured at bind time, while the id is looked up again by position when the
        // tap happens. A null item still logs the tap but opens nothing.
        return v -> {
            if (item != null) {
                dispatchClick(item);
            }
            logBannerClick(getBannerId(position));
        };
    }

    /**
     * The banner's type says what it opens: -1 and 1 the VIP page, 0 its theme, 2 the reward
     * video, 3 and 10 the purchase of the product it names (task_id), 4 its event, 5 its link, 11
     * the app it promotes, 13 and 14 its task list, 15 more banners, 16 its category. A banner of
     * pictures opens the one on show.
     */
    public final void dispatchClick(BannerItem item) {
        Listener target = this.listener;
        if (target == null) {
            return;
        }
        BannerInfo info = item.bannerInfo;
        // A task banner with briefs opens the brief at its current index instead of going by type;
        // with no briefs, it falls through to the type switch.
        if (item instanceof TaskBannerItem) {
            TaskBannerItem taskItem = (TaskBannerItem) item;
            if (!taskItem.briefs.isEmpty()) {
                target.onTaskClick(taskItem.briefs.get(taskItem.index));
                return;
            }
        }
        // A missing task id and payload become an empty key and a new empty theme, so the cases
        // below need no null checks. Cases 3 and 10 are the exception: they pass the raw task id,
        // which may be null.
        String key = info.taskId != null ? info.taskId : "";
        BannerInfoTheme theme = info.payload != null ? info.payload : new BannerInfoTheme();
        switch (info.type) {
            case -1:
            case 1:
                target.onVipClick();
                break;
            case 0:
                target.onThemeClick(key, null, theme);
                break;
            case 2:
                target.onRewardClick();
                break;
            case 3:
            case 10:
                target.onPurchaseClick(info.taskId);
                break;
            case 4:
                target.onEventClick(key);
                break;
            case 5:
                // The swap URL is passed on as the theme returns it, without nonNull.
                target.onUrlClick(theme.getSwapUrl());
                break;
            case 11:
                target.onAppTransferClick(nonNull(theme.getTitle()), nonNull(theme.getSwapUrl()), nonNull(theme.getBannerImg2()),
                        nonNull(theme.getBrief()), nonNull(theme.getDescription()));
                break;
            case 13:
            case 14:
                target.onTaskListClick(key);
                break;
            case 15:
                target.onMoreClick();
                break;
            case 16:
                target.onCategoryClick(key);
                break;
            // Unknown types open nothing.
            default:
                break;
        }
    }

    /**
     * Null becomes the empty string; any other value is returned unchanged.
     */
    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
