/*
 * Runs one of many small UI or SDK actions on a single subject object, with caseId choosing the
 * action and the type the subject is cast to. The caller builds it with a subject and a case
 * number and hands it to whatever runs Runnables, so the action happens later on that thread. The
 * app cases read activity, fragment and view fields and end with an exception when a required
 * field is still null. The higher cases pass the subject to methods of ad and SDK classes.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.activity.ModuleEventFinishActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.view.AutoScrollRecyclerView;
import com.smaato.sdk.core.dnsbasedresource.VersionBasedDnsResourceCache;
import com.smaato.sdk.core.locationaware.LocationAwareLgpdImpl;
import com.smaato.sdk.core.openmeasurement.OMImageViewabilityTracker;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAd$adPlayCallback$1;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BaseFullscreenAd$play$1;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.internal.presenter.MRAIDPresenter;

import java.util.List;

import net.pubnative.lite.sdk.location.HyBidLocationManager;
import net.pubnative.lite.sdk.views.HyBidAdView;

public final class DeferredTask implements Runnable {
    /**
     * Chooses the branch in run: values 0 to 20 each have their own case, and any other value
     * takes the default branch.
     */
    public final int caseId;
    /**
     * The object the chosen branch acts on; its runtime type must match that branch's cast, or run
     * throws ClassCastException.
     */
    public final Object subject;

    public DeferredTask(Object obj, int i) {
        this.caseId = i;
        this.subject = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                ModuleEventFinishActivity moduleEventFinishActivity = (ModuleEventFinishActivity) this.subject;
                Intrinsics.checkNotNullParameter(moduleEventFinishActivity, "this$0");
                View view = moduleEventFinishActivity.tvTitle;
                if (view == null) {
                    Intrinsics.throwUninitializedProperty("tvTitle");
                    throw null;
                }
                // The gradient runs vertically from y 0 to the title's height at run time, from
                // the start color to the end color, and is clamped outside that range.
                float height = view.getHeight();
                LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, height, new int[]{ContextCompat.getColor(moduleEventFinishActivity, R.color.module_event_finish_title_start_color), ContextCompat.getColor(moduleEventFinishActivity, R.color.module_event_finish_title_end_color)}, (float[]) null, Shader.TileMode.CLAMP);
                TextView textView = moduleEventFinishActivity.tvTitle;
                if (textView == null) {
                    Intrinsics.throwUninitializedProperty("tvTitle");
                    throw null;
                }
                // Setting the shader on the text paint colors the glyphs, and invalidate then
                // forces a redraw so the new shader shows.
                textView.getPaint().setShader(linearGradient);
                View view2 = moduleEventFinishActivity.tvTitle;
                if (view2 != null) {
                    view2.invalidate();
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("tvTitle");
                    throw null;
                }
            case 1:
                PaintingTaskActivity paintingTaskActivity = (PaintingTaskActivity) this.subject;
                List<AdType> list = PaintingTaskActivity.adLocationHint;
                Intrinsics.checkNotNullParameter(paintingTaskActivity, "this$0");
                // The finish-detail ad is only considered while BlockCanaryManager.running is
                // false, while the exit-detail check below runs in both cases.
                if (!BlockCanaryManager.running) {
                    AdPrefs.instance.getClass();
                    if (AdPrefs.shouldShowAd(paintingTaskActivity, "ad_finish_detail", false)) {
                        HintAdHelper hintAdHelper = HintAdHelper.instance;
                        List<AdType> list2 = PaintingTaskActivity.adLocationFinishDetail;
                        hintAdHelper.getClass();
                        HintAdHelper.showAdList(paintingTaskActivity, "finish", list2, false);
                    }
                }
                AdPrefs.instance.getClass();
                if (AdPrefs.shouldShowAd(paintingTaskActivity, "ad_exit_detail", false)) {
                    HintAdHelper.instance.getClass();
                    // When the back slot can show an ad, an interstitial is shown. Otherwise the
                    // exit-detail list goes to showAdDetail.
                    if (HintAdHelper.canShowAd("back")) {
                        RewardAdHelper.instance.showInterstitial(paintingTaskActivity, "back", true, false);
                        return;
                    } else {
                        HintAdHelper.showAdDetail(paintingTaskActivity, "back", PaintingTaskActivity.adLocationExitDetail, false);
                        return;
                    }
                }
                return;
            case 2:
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) this.subject;
                Intrinsics.checkNotNullParameter(themeDetailActivity, "this$0");
                RecyclerView recyclerView = themeDetailActivity.rvTaskList;
                if (recyclerView != null) {
                    // Scrolls the task list back to its first item with animation.
                    recyclerView.smoothScrollToPosition(0);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("rvTaskList");
                    throw null;
                }
            case 3:
                Activity activity = (Activity) this.subject;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // Here the subject is the activity itself, and the download-complete toast shows
                // on it.
                ToastHelper.makeText(activity, R.string.toast_message_download_complete, 0).show();
                return;
            case 4:
                PaintingTaskListContainerFragment paintingTaskListContainerFragment = (PaintingTaskListContainerFragment) this.subject;
                Intrinsics.checkNotNullParameter(paintingTaskListContainerFragment, "this$0");
                // Highlights the tab at the static currentTabIndex, then sets viewCreatedFlag
                // before calling maybeShowCollectHint, so that call already sees the flag as true.
                paintingTaskListContainerFragment.selectTabIndicator(PaintingTaskListContainerFragment.currentTabIndex);
                paintingTaskListContainerFragment.viewCreatedFlag = true;
                paintingTaskListContainerFragment.maybeShowCollectHint();
                return;
            case 5:
                SpdEventFragment spdEventFragment = (SpdEventFragment) this.subject;
                Intrinsics.checkNotNullParameter(spdEventFragment, "this$0");
                View view3 = spdEventFragment.rewardNotifyView;
                if (view3 != null) {
                    // 8 is View.GONE, so the notice is hidden and takes no layout space.
                    view3.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("rewardNotifyView");
                    throw null;
                }
            case 6:
                AnimationController animationController = (AnimationController) this.subject;
                Intrinsics.checkNotNullParameter(animationController, "this$0");
                // A controller that is stopped by the time this task runs is not restarted.
                if (animationController.stopped) {
                    return;
                }
                ValueAnimator valueAnimator = animationController.animator;
                if (valueAnimator != null) {
                    valueAnimator.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("animator");
                    throw null;
                }
            case 7:
                AutoScrollRecyclerView autoScrollRecyclerView = (AutoScrollRecyclerView) this.subject;
                Intrinsics.checkNotNullParameter(autoScrollRecyclerView, "this$0");
                RecyclerView.Adapter adapter = autoScrollRecyclerView.getAdapter();
                // A missing adapter counts as zero items, and with no items nothing scrolls.
                // Otherwise it scrolls right by one full view width, for example 1080 px, over
                // 4000 ms at constant speed.
                if ((adapter != null ? adapter.getItemCount() : 0) > 0) {
                    autoScrollRecyclerView.smoothScrollBy(autoScrollRecyclerView.getWidth(), 0, new LinearInterpolator(), 4000);
                    return;
                }
                return;
            case 8:
                Function0 function0 = (Function0) this.subject;
                Intrinsics.checkNotNullParameter(function0, "$callback");
                // Runs the stored callback with no arguments and ignores its result.
                function0.invoke();
                return;
            case 9:
                RecyclerView recyclerView2 = (RecyclerView) this.subject;
                Intrinsics.checkNotNullParameter(recyclerView2, "$parent");
                RecyclerView.Adapter adapter2 = recyclerView2.getAdapter();
                // Rebinds every row when an adapter is attached, and does nothing when none is.
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
            case 10:
                // Cases 10 to 20 hand the subject to a method of an ad or SDK class, and only the
                // cast happens here.
                VersionBasedDnsResourceCache.b((VersionBasedDnsResourceCache) this.subject);
                return;
            case 11:
                ((LocationAwareLgpdImpl) this.subject).checkConsentCountry();
                return;
            case 12:
                OMImageViewabilityTracker.a((View) this.subject);
                return;
            case 13:
                RewardedAdDelegate.p((RewardedAdDelegate) this.subject);
                return;
            case 14:
                RichMediaAdContentView.f((RichMediaAdContentView) this.subject);
                return;
            case 15:
                UnityAdsImplementation.a((IUnityAdsTokenListener) this.subject);
                return;
            case 16:
                BannerAd$adPlayCallback$1.e((BannerAd) this.subject);
                return;
            case 17:
                BaseFullscreenAd$play$1.f((BaseFullscreenAd) this.subject);
                return;
            case 18:
                NativeAd$adPlayCallback$1.e((NativeAd) this.subject);
                return;
            case 19:
                MRAIDPresenter.c((MRAIDPresenter) this.subject);
                return;
            case 20:
                ((HyBidLocationManager) this.subject).stopLocationUpdates();
                return;
            // Every caseId outside 0 to 20, negatives included, lands here, so the subject must be
            // a HyBidAdView.
            default:
                HyBidAdView.a((HyBidAdView) this.subject);
                return;
        }
    }
}
