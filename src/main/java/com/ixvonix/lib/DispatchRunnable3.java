/*
 * Packs many small deferred actions into one Runnable. The id picked at construction selects a
 * case in run, which casts target and argument to that case's types and calls into app or library
 * code. Both objects are kept as plain Object, so an id paired with objects of the wrong types
 * fails only when run executes, with a ClassCastException. Most cases hand the pair straight to
 * one static method; the image loading, preview reset and media-period cases do their own work
 * here.
 */
package com.ixvonix.lib;

import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.ViewTransition;

import com.applovin.impl.adview.b;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiBanner;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.model.PaintingTask;

import java.lang.ref.Reference;
import java.util.List;

import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider;

public final class DispatchRunnable3 implements Runnable {
    /**
     * Chooses the case in run; any value with no matching case goes to the default branch.
     */
    public final int id;
    public final Object target;
    public final Object argument;

    public DispatchRunnable3(final int id, final Object target, final Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int id = this.id;
        // Only case 15 sets this. It becomes true only when the stream length is not known and the
        // seek table reports the unset duration.
        boolean isLive = false;
        switch (id) {
            case 25: {
                // Loads the url into the holder's image view, resized to the view's width and
                // height as read at the moment this runs.
                ImagePagerAdapter.ImageHolder holder = (ImagePagerAdapter.ImageHolder) this.target;
                String url = (String) this.argument;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(url, "$url");
                ((RequestBuilder) Glide.with(holder.imageView).load(url).override(holder.imageView.getWidth(), holder.imageView.getHeight())).into(holder.imageView);
                return;
            }
            // The end of the replay: stops it and shows the finished picture again.
            case 24: {
                TaskDetailDialog fragment = (TaskDetailDialog) this.target;
                PaintingTask task = (PaintingTask) this.argument;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.resetState();
                fragment.showFinishedImage();
                return;
            }
            // Stops the preview timer before loading the task's preview animation. The finished
            // bitmap is then shown only if both the reference and the bitmap it holds are still
            // present; otherwise the view is left as it was.
            case 23: {
                TaskFinishedWithRecommendListActivity activity = (TaskFinishedWithRecommendListActivity) this.target;
                PaintingTask task = (PaintingTask) this.argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.stopPreviewTimer();
                activity.loadPreviewAnimation(task.getId());
                Reference reference = activity.getFinishImageRef();
                if (reference != null) {
                    Bitmap bitmap = (Bitmap) reference.get();
                    if (bitmap != null) {
                        AppCompatImageView imageView = activity.previewImageView;
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
                return;
            }
            // This and the other one-line cases only cast the pair and pass both to a library
            // static method, so each id must stay paired with the types its case casts to.
            case 22: {
                com.inmobi.media.s8.a((com.inmobi.media.i8) this.target, (com.inmobi.media.j8) this.argument);
                return;
            }
            case 21: {
                com.inmobi.media.q7.a(this.target, (com.inmobi.media.q7) this.argument);
                return;
            }
            case 20: {
                com.inmobi.ads.controllers.b.b((com.inmobi.ads.controllers.b) this.target, (AdMetaInfo) this.argument);
                return;
            }
            case 19: {
                com.inmobi.ads.controllers.a.a((Context) this.target, (com.inmobi.ads.controllers.a) this.argument);
                return;
            }
            case 18: {
                InMobiBanner.a((InMobiBanner) this.target, (Function0) this.argument);
                return;
            }
            case 17: {
                IntentHandler handler = (IntentHandler) this.target;
                Intent intent = (Intent) this.argument;
                // getClass() throws NullPointerException when the handler is null. The handler
                // itself is not passed on, because handleIntent is static and takes only the
                // intent.
                handler.getClass();
                IntentHandler.handleIntent(intent);
                return;
            }
            case 16: {
                // Either handle throws or the throw null that follows raises a
                // NullPointerException, so this case never returns normally.
                DownloadResultHolder.handle(this.target);
                throw null;
            }
            case 15: {
                ProgressivePeriod period = (ProgressivePeriod) this.target;
                SeekTable seekTable = (SeekTable) this.argument;
                // -9223372036854775807L marks an unset duration
                period.seekMap = period.streamHeaders == null ? seekTable : new SeekTable.Unseekable(-9223372036854775807L);
                period.durationUs = seekTable.getDurationUs();
                boolean lengthKnown = period.lengthKnown;
                int dataType = 1;
                // A live period gets data type 7, and every other period keeps 1.
                if (!lengthKnown && seekTable.getDurationUs() == -9223372036854775807L) {
                    isLive = true;
                }
                period.isLive = isLive;
                period.dataType = isLive ? 7 : dataType;
                // The listener learns duration, seekability and liveness before preparation can
                // finish. maybeFinishPrepare then runs only while the period is not yet prepared.
                ProgressivePeriod.Listener listener = period.listener;
                long durationUs = period.durationUs;
                boolean seekable = seekTable.isSeekable();
                boolean live = period.isLive;
                ((ProgressiveSource) listener).onSourceInfoRefreshed(durationUs, seekable, live);
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                }
                return;
            }
            case 14: {
                com.google.android.exoplayer2.drm.e.a eventSource = (com.google.android.exoplayer2.drm.e.a) this.target;
                ((com.google.android.exoplayer2.drm.e) this.argument).z(eventSource.a, eventSource.b);
                return;
            }
            case 13: {
                com.google.android.exoplayer2.drm.b.d reference = (com.google.android.exoplayer2.drm.b.d) this.target;
                TrackFormat format = (TrackFormat) this.argument;
                com.google.android.exoplayer2.drm.b manager = reference.this$0;
                // Does nothing unless manager.p is nonzero and reference.d is false. Inside,
                // looper.getClass() throws NullPointerException before a null looper can reach e.
                if (manager.p != 0 && !reference.d) {
                    Looper looper = manager.t;
                    looper.getClass();
                    reference.c = manager.e(looper, reference.b, format, false);
                    reference.this$0.n.add(reference);
                }
                return;
            }
            case 12: {
                ExoEventDispatcher dispatcher = (ExoEventDispatcher) this.target;
                String name = (String) this.argument;
                ExoEventDispatcher.Reporter reporter = dispatcher.reporter;
                reporter.report(name);
                return;
            }
            case 11: {
                PlaylistSources.SourceEventForwarder forwarder = (PlaylistSources.SourceEventForwarder) this.target;
                Pair pair = (Pair) this.argument;
                // The pair's first element must be an Integer and its second a PeriodKey; the
                // event is sent through the outer instance's eventSink.
                forwarder.this$0.eventSink.dispatchPeriodEvent((Integer) pair.first, (MediaSourceBase.PeriodKey) pair.second);
                return;
            }
            case 10: {
                com.chartboost.sdk.impl.m9.b((RewardedCallback) this.target, (Rewarded) this.argument);
                return;
            }
            case 9: {
                com.applovin.impl.sdk.utils.l.d((Uri) this.target, (ImageView) this.argument);
                return;
            }
            case 8: {
                // Delegates to runTopicsRequest, which casts and forwards the pair like the
                // one-line cases.
                runTopicsRequest();
                return;
            }
            case 7: {
                AppLovinAdServiceImpl.a((AppLovinAdServiceImpl) this.target, (com.applovin.impl.adview.activity.b.a) this.argument);
                return;
            }
            case 6: {
                MaxAdViewImpl.j((MaxAdViewImpl) this.target, (com.applovin.impl.mediation.b.b) this.argument);
                return;
            }
            case 5: {
                b.m((b) this.target, (MotionEvent) this.argument);
                return;
            }
            case 4: {
                com.applovin.impl.adview.activity.b.a.d((com.applovin.impl.adview.n) this.target, (Runnable) this.argument);
                return;
            }
            case 3: {
                com.applovin.exoplayer2.m.n.a.j((com.applovin.exoplayer2.m.n.a) this.target, (com.applovin.exoplayer2.m.o) this.argument);
                return;
            }
            case 2: {
                com.applovin.exoplayer2.d.g.a.f((com.applovin.exoplayer2.d.g.a) this.target, (com.applovin.exoplayer2.d.g) this.argument);
                return;
            }
            case 1: {
                // androidx.lifecycle's dispatch queue lambda (it queues the runnable and drains the
                // queue) is private to a lifecycle version this build does not use; nothing in the
                // app dispatches through it, so only the argument is checked.
                Runnable runnable = (Runnable) this.argument;
                return;
            }
            case 0: {
                // ConstraintLayout's view transition lambda is private to the library; the app
                // runs no view transition, so only the pair is checked.
                ViewTransition transition = (ViewTransition) this.target;
                View[] views = (View[]) this.argument;
                return;
            }
            // Any id not matched above, including negative values and values above 25, ends up
            // here.
            default: {
                MRAIDNativeFeatureProvider.a((MRAIDNativeFeatureProvider) this.target, (String) this.argument);
                return;
            }
        }
    }

    /**
     * Casts target and argument only when called, so a mismatched pair throws ClassCastException
     * here rather than at construction.
     */
    private final void runTopicsRequest() {
        com.applovin.impl.sdk.aa.a((com.applovin.impl.sdk.aa) target, (GetTopicsRequest) argument);
    }
}
