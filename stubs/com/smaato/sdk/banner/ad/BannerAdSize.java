// Stand-in for the Smaato SDK's banner sizes (com.smaato.sdk:smaato-sdk-banner), part of an ad SDK
// that is not rebuilt here.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50, MEDIUM_RECTANGLE_300x250, LEADERBOARD_728x90, SKYSCRAPER_120x600
}
