package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.interstitial.csm.SMAInterstitialNetworkEvent;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;

/**
 * Serves both as a bitmap loader and as a predicate, and both roles read the same captured string.
 */
public final class BitmapFileDecoder implements BitmapLoader, Predicate {
    // Image folder when used as a bitmap loader, the captured string when used as a predicate.
    public final String value;

    public BitmapFileDecoder(String value) {
        this.value = value;
    }

    @Override
    public final Bitmap loadBitmap(SizedBitmapHolder holder) {
        // The path is plain concatenation, so the folder string must end with its separator.
        return BitmapFactory.decodeFile(this.value + holder.fileName);
    }

    @Override
    public final boolean test(Object obj) {
        // The argument is cast, so only network events may be passed.
        return InterstitialCsmAdLoader.c(this.value, (SMAInterstitialNetworkEvent) obj);
    }
}
