/*
 * Static pass-throughs to the native ad load config builder: one builds the config, and one
 * attaches a bid string.
 */
package com.ixvonix.lib;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.bench.Benchmark;

public final class NativeAdConfigs {

    /**
     * The annotation sets timing limits for build: warn at 1 ms, fail at 5 ms.
     */
    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildConfig(NativeAdBase.NativeAdLoadConfigBuilder nativeAdLoadConfigBuilder) {
        return nativeAdLoadConfigBuilder.build();
    }

    public static Ad.LoadConfigBuilder withBid(NativeAdBase.NativeAdLoadConfigBuilder nativeAdLoadConfigBuilder, String str) {
        return nativeAdLoadConfigBuilder.withBid(str);
    }
}
