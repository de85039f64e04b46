/*
 * Defers one three-operand call: the type chosen at construction picks a branch in run, which
 * casts target, firstArg and secondArg to that branch's parameter types. Most branches forward
 * straight to a static helper. A few do their work inline: one forwards an event through a
 * dispatcher, one completes a task after handling an intent, and one loads a preview image into a
 * view. Types 0 to 14 have their own branches and any other value runs the last one.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.mediation.d_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinUserService;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.maticoo.sdk.utils.crash.CrashUtil;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.video.ad.VideoAdResponseParser;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.vungle.ads.internal.load.DefaultAdLoader;
import com.vungle.ads.internal.load.DefaultAdLoader$fetchAdMetadata$1;
import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.Response;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

/**
 * Fields cannot change once it is built, so it can be posted to another thread; running it again
 * repeats the same call.
 */
public final class DispatchRunnable4 implements Runnable {

    public final Object target;

    public final Object firstArg;

    public final Object secondArg;

    /**
     * Branch selector; anything other than 0 to 14 reaches the default branch.
     */
    public final int type;

    /**
     * The type comes last here, while the two-operand dispatch runnable takes it first.
     */
    public DispatchRunnable4(Object target, Object firstArg, Object secondArg, int i) {
        this.type = i;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                com.applovin.exoplayer2.b.g.a.h((com.applovin.exoplayer2.b.g.a) this.target,
                        (com.applovin.exoplayer2.v) this.firstArg, (com.applovin.exoplayer2.c.h) this.secondArg);
                return;
            case 1:
                MaxFullscreenAdImpl.d((MaxFullscreenAdImpl) this.target, (Activity) this.firstArg, (d_2.a) this.secondArg);
                return;
            case 2:
                com.applovin.impl.mediation.g.d((com.applovin.impl.mediation.g) this.target,
                        (MaxAdapterResponseParameters) this.firstArg, (Activity) this.secondArg);
                return;
            case 3:
                {
                    AppLovinAdServiceImpl service = (AppLovinAdServiceImpl) this.target;
                    AppLovinAdLoadListener listener = (AppLovinAdLoadListener) this.firstArg;
                    AppLovinAdServiceImpl.c(service, (AppLovinAd) this.secondArg, listener);
                    return;
                }
            case 4:
                com.applovin.impl.sdk.m.d((com.applovin.impl.sdk.m) this.target,
                        (AppLovinUserService.OnConsentDialogDismissListener) this.firstArg, (Activity) this.secondArg);
                return;
            case 5:
                // The second operand is passed without a cast, so this branch accepts any object
                // type for it.
                com.applovin.impl.sdk.u.b((com.applovin.impl.sdk.u) this.target, (Long) this.firstArg, this.secondArg);
                return;
            case 6:
                {
                    EventDispatcher.Entry entry = (EventDispatcher.Entry) this.target;
                    EventDispatcher dispatcher = (EventDispatcher) this.firstArg;
                    DispatchEvent event = (DispatchEvent) this.secondArg;
                    // The entry supplies the first two dispatch arguments from its stored pair,
                    // and the event is passed as the third.
                    dispatcher.dispatch(entry.first, entry.second, event);
                    return;
                }
            case 7:
                // This dispatch type always fails with a NullPointerException.
                throw null;
            case 8:
                {
                    IntentHandlingService service = (IntentHandlingService) this.target;
                    Intent intent = (Intent) this.firstArg;
                    TaskCompletionSource completion = (TaskCompletionSource) this.secondArg;
                    // The intent is processed on whatever thread runs this task, and the finally
                    // block completes the task with a null result even if processIntent throws, so
                    // waiters are released; the exception still propagates afterwards.
                    try {
                        service.processIntent(intent);
                    } finally {
                        completion.setResult(null);
                    }
                    return;
                }
            case 9:
                com.inmobi.ads.controllers.a.a((com.inmobi.ads.controllers.a) this.target,
                        (AdRequestPayload) this.firstArg, (AdResponsePayload) this.secondArg);
                return;
            case 10:
                CrashUtil.a((CrashUtil) this.target, (String) this.firstArg, (Map) this.secondArg);
                return;
            case 11:
                {
                    PreviewAdapter.PreviewViewHolder holder = (PreviewAdapter.PreviewViewHolder) this.target;
                    String uri = (String) this.firstArg;
                    Set uris = (Set) this.secondArg;
                    // Throws before any image work if holder or uri is null; the uri set is not
                    // checked and goes to the request listener as is.
                    Intrinsics.checkNotNullParameter(holder, "this$0");
                    Intrinsics.checkNotNullParameter(uri, "$uri");
                    // Starts a load only when ActivityUtils.isContextValid accepts the view's
                    // context; otherwise the runnable returns without touching the view.
                    if (ActivityUtils.isContextValid(holder.previewImage.getContext())) {
                        RequestBuilder builder = ImageLoader.request(holder.previewImage, uri)
                                .addListener(new PreviewRequestListener(holder, uris));
                        Intrinsics.checkNotNullExpressionValue(builder, "fun setPreviewFromUri(ur\u2026)\n            }\n        }");
                        // Limit the decoded preview to the view width, at most 512 pixels.
                        if (holder.previewImage.getWidth() > 0) {
                            int min = Math.min(holder.previewImage.getWidth(), 512);
                            BaseRequestOptions options = builder.override(min, min);
                            Intrinsics.checkNotNullExpressionValue(options, "request.override(width, width)");
                            // override returns the base options type, so the result is cast back
                            // to RequestBuilder so that into can still be called on it.
                            builder = (RequestBuilder) options;
                        }
                        // Starts the load into the same view whose context and width were checked.
                        builder.into(holder.previewImage);
                    }
                    return;
                }
            case 12:
                NativeAdRepository.q((NativeAdRepository) this.target, (Uri) this.firstArg, (ImageView) this.secondArg);
                return;
            case 13:
                VideoAdResponseParser.a((VideoAdResponseParser) this.target, (InputStream) this.firstArg, (BlockingQueue) this.secondArg);
                return;
            case 14:
                VastEventTracker.b((VastEventTracker) this.target, (Tracking) this.firstArg, (PlayerState) this.secondArg);
                return;
            default:
                // Reached by any type not listed above, including negative values.
                DefaultAdLoader$fetchAdMetadata$1.a((DefaultAdLoader) this.target, (Placement) this.firstArg, (Response) this.secondArg);
                return;
        }
    }
}
