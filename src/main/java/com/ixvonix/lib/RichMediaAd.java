/*
 * A BidMachine rich-media view ad. The four playback controls look up the currently loaded ad
 * object and forward to its UnifiedRichMediaAd; they do nothing when no object is loaded and log
 * any Throwable without rethrowing it. createAdObject builds the object the base class loads,
 * taking the rich-media implementation from the network adapter.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;

import io.bidmachine.AdListener;
import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdsType;
import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdapter;
import io.bidmachine.ViewAd;
import io.bidmachine.ViewAdObject;
import io.bidmachine.core.Logger;
import io.bidmachine.models.AdObjectParams;
import io.bidmachine.richmedia.RichMediaInteractor;
import io.bidmachine.richmedia.RichMediaRequest;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;
import io.bidmachine.unified.UnifiedRichMediaAd;

public final class RichMediaAd extends ViewAd<RichMediaAd, RichMediaRequest, ViewAdObject<RichMediaRequest, UnifiedRichMediaAd, UnifiedFullscreenAdRequestParams>, UnifiedFullscreenAdRequestParams, AdListener<RichMediaAd>> implements RichMediaInteractor {
    /**
     * Registers with the base ViewAd as AdsType.RichMedia.
     */
    public RichMediaAd(@NonNull Context context) {
        super(context, AdsType.RichMedia);
    }

    @Override
    public void mute() {
        try {
            // The loaded object is read on each call, so a control used before anything is loaded
            // does nothing.
            ViewAdObject viewAdObject = (ViewAdObject) getLoadedAdObject();
            if (viewAdObject != null) {
                ((UnifiedRichMediaAd) viewAdObject.getUnifiedAd()).onMute();
            }
        } catch (Throwable th) {
            // Any Throwable from the lookup or the unified ad is logged and swallowed, so the
            // controls never throw to their caller. Pause, resume and unmute follow the same
            // pattern.
            Logger.log(th);
        }
    }

    @Override
    public void pause() {
        try {
            ViewAdObject viewAdObject = (ViewAdObject) getLoadedAdObject();
            if (viewAdObject != null) {
                ((UnifiedRichMediaAd) viewAdObject.getUnifiedAd()).onPause();
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
    }

    @Override
    public void resume() {
        try {
            ViewAdObject viewAdObject = (ViewAdObject) getLoadedAdObject();
            if (viewAdObject != null) {
                ((UnifiedRichMediaAd) viewAdObject.getUnifiedAd()).onResume();
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
    }

    @Override
    public void unmute() {
        try {
            ViewAdObject viewAdObject = (ViewAdObject) getLoadedAdObject();
            if (viewAdObject != null) {
                ((UnifiedRichMediaAd) viewAdObject.getUnifiedAd()).onUnMute();
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
    }

    @Override
    public ViewAdObject<RichMediaRequest, UnifiedRichMediaAd, UnifiedFullscreenAdRequestParams> createAdObject(@NonNull ContextProvider contextProvider, @NonNull RichMediaRequest adRequest, @NonNull NetworkAdapter adapter, @NonNull AdObjectParams auctionResult, @NonNull AdProcessCallback adProcessCallback) {
        // When the adapter returns null, no ad object is built and null goes back to the caller.
        UnifiedRichMediaAd createRichMedia = adapter.createRichMedia();
        if (createRichMedia == null) {
            return null;
        }
        // The object ties together the context provider, process callback, request, auction result
        // and unified ad.
        ViewAdObject<RichMediaRequest, UnifiedRichMediaAd, UnifiedFullscreenAdRequestParams> viewAdObject = new ViewAdObject<>(contextProvider, adProcessCallback, adRequest, auctionResult, createRichMedia);
        // Width and height both use Match measure mode on every object built here.
        viewAdObject.setWidthMeasureMode(ViewAdObject.MeasureMode.Match);
        viewAdObject.setHeightMeasureMode(ViewAdObject.MeasureMode.Match);
        return viewAdObject;
    }
}
