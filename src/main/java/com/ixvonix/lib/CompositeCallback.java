/*
 * One object serving three callback interfaces: kind chooses what invoke does, and the three
 * payload fields are filled in by the creator to suit that use.
 */
package com.ixvonix.lib;

import com.applovin.exoplayer2.a.b;

import net.pubnative.lite.sdk.contentinfo.AdFeedbackFormHelper;
import net.pubnative.lite.sdk.models.NativeAd;
import net.pubnative.lite.sdk.utils.URLValidator;

public final class CompositeCallback implements com.applovin.exoplayer2.l.p.a, EventDispatcher.NativeAdCallback,
        URLValidator.URLValidatorListener {
    public final int kind;
    public final Object payload1;
    public final Object payload2;
    public final Object payload3;
    
    /**
     * The payloads must have the types cast to below for the chosen kind or for isValidURL, or the
     * cast throws ClassCastException.
     */
    public CompositeCallback(Object payload1, Object payload2, Object payload3, int kind) {
        this.kind = kind;
        this.payload1 = payload1;
        this.payload2 = payload2;
        this.payload3 = payload3;
    }

    @Override
    public final void invoke(Object value) {
        switch (this.kind) {
            case 0:
                b.a eventTime = (b.a) this.payload1;
                com.applovin.exoplayer2.h.j windows = (com.applovin.exoplayer2.h.j) this.payload2;
                com.applovin.exoplayer2.h.m supportFragment = (com.applovin.exoplayer2.h.m) this.payload3;

                // Kind 0 passes the three payloads plus the incoming value, cast to b, to the
                // static M method of com.applovin.exoplayer2.a.a.
                com.applovin.exoplayer2.a.a.M(eventTime, windows, supportFragment, (b) value);
                break;
            default:
                // Any kind other than 0 treats the value as a Resettable and resets it, ignoring
                // the payloads.
                Resettable invocationLambdaD = (Resettable) value;
                invocationLambdaD.reset();
                break;
        }
    }

    @Override
    public final void isValidURL(boolean valueNew) {
        // Ignores kind and forwards the three payloads with the validation result to NativeAd.a.
        NativeAd invocationLambdaOwnerNewADescriptionScreen = (NativeAd) this.payload1;
        AdFeedbackFormHelper invocationLambdaOwnerImageImpression = (AdFeedbackFormHelper) this.payload2;
        String url = (String) this.payload3;
        
        NativeAd.a(invocationLambdaOwnerNewADescriptionScreen, invocationLambdaOwnerImageImpression, url, valueNew);
    }
}
