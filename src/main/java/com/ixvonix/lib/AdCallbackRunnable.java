/*
 * Packs a deferred action into a Runnable so it can be posted and run later. Kinds 0 and 1 hand a
 * boolean, a MaxAdListener and a MaxAd to one of two static helpers. Kind 2 passes an ImageView, a
 * boolean and a string to LoadingAnimationItem.loadAnimation. The fields are untyped, so run
 * relies on each kind holding the types its constructor stored.
 */
package com.ixvonix.lib;

import android.widget.ImageView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.norsalix.art.model.LoadingAnimationItem;

public final class AdCallbackRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object payload;

    public AdCallbackRunnable(boolean z, MaxAdListener maxAdListener, MaxAd maxAd, int i) {
        this.kind = i;
        this.flag = z;
        this.target = maxAdListener;
        this.payload = maxAd;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.sdk.utils.m.v(this.flag, (MaxAdListener) this.target, (MaxAd) this.payload);
                return;
            case 1:
                com.applovin.impl.sdk.utils.m.l(this.flag, (MaxAdListener) this.target, (MaxAd) this.payload);
                return;
            default:
                LoadingAnimationItem.loadAnimation((ImageView) this.target, this.flag, (String) this.payload);
                return;
        }
    }

    /**
     * Always selects kind 2; the other constructor takes its kind from the caller.
     */
    public AdCallbackRunnable(ImageView img, boolean b, String resId) {
        kind = 2;
        target = img;
        flag = b;
        payload = resId;
    }
}
