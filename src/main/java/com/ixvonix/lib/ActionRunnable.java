/*
 * Packs five untyped values and an int selector into one Runnable, so deferred work can be posted
 * without a separate class for each call site. run() switches on type and casts each field to the
 * type its branch expects, so the constructor's argument order must match the chosen branch; a
 * mismatch only shows up as a ClassCastException when run() executes. Types 0 and 1, and every
 * value outside 0 to 2, pass all five fields to a static method. Type 2 loads an animated GIF
 * preview into an image view with Glide.
 */
package com.ixvonix.lib;

import kotlin.Lazy;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.applovin.impl.a.a.a_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.events.ShowError;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.internal.VungleInitializer;

import java.util.Set;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0, 1 and 2 have their own cases, and any other value, negative
     * ones included, falls to the default.
     */
    public final int type;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public ActionRunnable(Object first, Object second, Object third, Object fourth, Object fifth, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                a_2.f((a_2) this.first, (FrameLayout) this.second, (View) this.third, (ViewTreeObserver) this.fourth, (ViewTreeObserver.OnGlobalLayoutListener) this.fifth);
                return;
            case 1:
                com.chartboost.sdk.impl.d.a((Ad) this.first, (AdCallback) this.second, (String) this.third, (ShowError) this.fourth, (com.chartboost.sdk.impl.d) this.fifth);
                return;
            case 2:
                AppCompatImageView ivPreview = (AppCompatImageView) this.first;
                String url = (String) this.second;
                View ivLoading = (View) this.third;
                Set enablePosition = (Set) this.fourth;
                EventDetailAdapter.TaskViewHolder viewHolder = (EventDetailAdapter.TaskViewHolder) this.fifth;
                Intrinsics.checkNotNullParameter(ivPreview, "$ivPreview");
                Intrinsics.checkNotNullParameter(ivLoading, "$ivLoading");
                Intrinsics.checkNotNullParameter(enablePosition, "$enablePosition");
                Intrinsics.checkNotNullParameter(viewHolder, "this$0");
                // When the view's context fails this check, the branch returns without starting a
                // load.
                if (ActivityUtils.isContextValid(ivPreview.getContext())) {
                    // The listener gets the loading view, the position set and the view holder;
                    // the url is set only after the listener is attached.
                    RequestBuilder gifListener = Glide.with(ivPreview.getContext()).asGif().addListener(new PreviewGifListener(ivLoading, enablePosition, viewHolder)).load(url);
                    Intrinsics.checkNotNullExpressionValue(gifListener, "private fun setPreviewGi\u2026}\n            }\n        }");
                    // limit the decoded size to the view width, at most 512px, square
                    if (ivPreview.getWidth() > 0) {
                        // Example: a 300px-wide view gives 300x300, and a 1080px-wide view gives
                        // 512x512.
                        int min = Math.min(ivPreview.getWidth(), 512);
                        float f2 = min * 1.0f;
                        gifListener = (RequestBuilder) gifListener.override(min, (int) f2);
                    }
                    // into() starts the request. The size override above applies only when the
                    // view already has a nonzero width, so an unlaid-out view gets no size limit.
                    gifListener.into(ivPreview);
                    return;
                }
                return;
            default:
                VungleInitializer.d((Context) this.first, (String) this.second, (VungleInitializer) this.third, (InitializationListener) this.fourth, (Lazy) this.fifth);
        }
    }
}
