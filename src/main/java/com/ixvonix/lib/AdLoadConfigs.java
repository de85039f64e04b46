/*
 * Wraps two AdView load-config builder calls, build and withBid, in static methods, each annotated
 * with Benchmark at warnAtMillis 1 and failAtMillis 5.
 */
package com.ixvonix.lib;

import com.facebook.ads.Ad;
import com.facebook.ads.AdView;
import com.facebook.ads.internal.bench.Benchmark;

public final class AdLoadConfigs {

    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildLoadConfig(AdView.AdViewLoadConfigBuilder builder) {
        return builder.build();
    }

    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadConfigBuilder loadConfigWithBid(AdView.AdViewLoadConfigBuilder builder, String bid) {
        return builder.withBid(bid);
    }
}
