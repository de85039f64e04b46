/*
 * Static helpers that forward to the interstitial ad's load-config builder: one produces the
 * finished load config and one attaches a bid payload.
 */
package com.ixvonix.lib;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.internal.bench.Benchmark;

public final class InterstitialLoadAds {
    /**
     * Carries the benchmark annotation with a 1 ms warning threshold and a 5 ms failure threshold.
     */
    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildLoadConfig(InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfigBuilder) {
        return interstitialAdLoadConfigBuilder.build_2();
    }

    public static Ad.LoadConfigBuilder withBid(InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfigBuilder, String bidPayload) {
        return interstitialAdLoadConfigBuilder.withBid_2(bidPayload);
    }
}
