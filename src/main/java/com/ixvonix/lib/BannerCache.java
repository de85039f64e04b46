/*
 * Keeps a thread-safe map from string keys to Smaato banner views. The enum wraps four of the
 * SDK's banner sizes so callers pick a size through one fixed set.
 */
package com.ixvonix.lib;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerView;

import java.util.concurrent.ConcurrentHashMap;

public final class BannerCache {

	public static final ConcurrentHashMap<String, BannerView> banners = new ConcurrentHashMap<>();

	public enum BannerSize {
		XX_LARGE_320x50(BannerAdSize.XX_LARGE_320x50),
		MEDIUM_RECTANGLE_300x250(BannerAdSize.MEDIUM_RECTANGLE_300x250),
		LEADERBOARD_728x90(BannerAdSize.LEADERBOARD_728x90),
		SKYSCRAPER_120x600(BannerAdSize.SKYSCRAPER_120x600);

		public final BannerAdSize size;

		BannerSize(BannerAdSize size) {
			this.size = size;
		}

	}

}
