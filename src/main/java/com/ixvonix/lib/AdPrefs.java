/*
 * Decides, for each ad placement name, whether an ad should show now. It combines a show-every-N
 * interval with a skip counter kept in preferences. shouldShowAd first resolves the interval from
 * fixed values, AdSettings.isAlternateMode() or FirebaseRemoteConfigManager. It then compares that
 * interval with the count stored under the key getSkipTimesPref gives, and can write the increased
 * count back. resetSkipCount and its many aliases write 0 to that key, which restarts the count.
 * The lazy RewardItem2 delegates are built from the ZeroPair, TwoOnePair and ZeroTwoPair factory
 * singletons.
 */
package com.ixvonix.lib;

import android.content.Context;

import kotlin.Lazy;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

public final class AdPrefs {
	/**
	 * instance and INSTANCE are one object, and every method shown here is static, so neither is
	 * needed to call them.
	 */
	public static final AdPrefs instance = new AdPrefs();
	public static final AdPrefs INSTANCE = instance;
	/**
	 * Each of these 19 names has a skip-counter key in getSkipTimesPref; for any name outside this
	 * list shouldShowAd returns true.
	 */
	public static final String[] placements = new String[]{"ad_splash", "ad_theme", "ad_new_card", "ad_special_card", "ad_daily_card", "ad_finish_detail", "ad_exit_detail", "ad_continue", "ad_my_work_continue", "ad_download_inter", "ad_preview", "ad_hint", "ad_coin_bonus", "ad_half_progress", "ad_finish_section", "ad_unlock_ugc", "ad_unlock_inter", "ad_unlock_anim", "ad_lock_color"};
	/**
	 * Each delegate wraps a factory singleton through LazyFactory; in field order, the factories'
	 * invoke returns RewardItem2(0, 0), (2, 1), (0, 2) and (0, 0).
	 */
	public static final Lazy zeroPair$delegate = LazyFactory.create(ZeroPairFactory.INSTANCE);
	public static final Lazy twoOnePair$delegate = LazyFactory.create(TwoOnePairFactory.INSTANCE);
	public static final Lazy zeroTwoPair$delegate = LazyFactory.create(ZeroTwoPairFactory.INSTANCE);
	public static final Lazy zeroPairAlt$delegate = LazyFactory.create(ZeroPairFactoryAlt.INSTANCE);

	/**
	 * Maps a placement name to the preference key holding its skip count. Any name not listed
	 * returns null, and a null placement throws NullPointerException because a Java switch on a
	 * String dereferences it.
	 */
	public static String getSkipTimesPref(String placement) {
		switch (placement) {
			case "ad_unlock_inter":
				return "prefAdSkipTimesUnlockInter";
			case "ad_theme":
				return "prefAdSkipTimesTheme";
			case "ad_continue":
				return "prefAdSkipTimesContinue";
			case "ad_hint":
				return "prefAdSkipTimesHint";
			case "ad_finish_detail":
				return "prefAdSkipTimesFinishDetail";
			case "ad_lock_color":
				return "prefAdSkipTimesLockColor";
			case "ad_preview":
				return "prefAdSkipTimesPreview";
			case "ad_daily_card":
				return "prefAdSkipTimesDailyCard";
			case "ad_exit_detail":
				return "prefAdSkipTimesExitDetail";
			case "ad_half_progress":
				return "prefAdSkipTimesHalfProgress";
			case "ad_splash":
				return "prefAdSkipTimesSplash";
			case "ad_new_card":
				return "prefAdSkipTimesNewCard";
			case "ad_finish_section":
				return "prefAdSkipTimesFinishSection";
			case "ad_download_inter":
				return "prefAdSkipTimesDownloadInter";
			case "ad_coin_bonus":
				return "prefAdSkipTimesCoinBonus";
			case "ad_unlock_anim":
				return "prefAdSkipTimesUnlockAnim";
			case "ad_unlock_ugc":
				return "prefAdSkipTimesUnlockUgc";
			case "ad_my_work_continue":
				return "prefAdSkipTimesMyWorkContinue";
			case "ad_special_card":
				return "prefAdSkipTimesSpecialCard";
			default:
				break;
		}
		return null;
	}

	/**
	 * Returns true when the placement's ad should show. countSkip decides whether a skipped call
	 * is recorded; with false the method leaves preferences untouched. It never resets the counter
	 * itself, even when it returns true.
	 */
	public static boolean shouldShowAd(Context context, String placement, boolean countSkip) {
		int interval;
		// Each matching case leaves through break resolveInterval with its own interval. A plain
		// break drops to interval = 1 after the switch; that happens on a hash match whose equals
		// fails, for ad_unlock_anim, and through default.
		resolveInterval:
		{
			Intrinsics.checkNotNullParameter(context, "context");
			switch (placement.hashCode()) {
				case -1863740739: {
					if (!placement.equals("ad_unlock_inter")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					// ad_unlock_inter and ad_special_card both read
					// show_ad_every_n_times_unlock_reward, so one remote value sets both
					// intervals. The cast to int keeps only the low 32 bits of the long.
					interval = (int) FirebaseRemoteConfigManager.Companion.getInstance().getValue("show_ad_every_n_times_unlock_reward").longValue;
					break resolveInterval;
				}
				case -1359937875: {
					if (!placement.equals("ad_theme")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					// In alternate mode this placement gets interval 0, so shouldShowAd returns
					// false; otherwise the remote value decides. The same 0 override applies to
					// ad_finish_detail, ad_exit_detail, ad_half_progress, ad_splash and
					// ad_download_inter.
					interval = AdSettings.isAlternateMode() ? 0 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_theme_inter").longValue;
					break resolveInterval;
				}
				case -1158788797: {
					if (!placement.equals("ad_continue")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					// Here alternate mode forces interval 1 instead, so the ad shows on every
					// call; ad_preview and ad_finish_section do the same.
					interval = AdSettings.isAlternateMode() ? 1 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_continue_inter").longValue;
					break resolveInterval;
				}
				case -1152603869: {
					if (!placement.equals("ad_hint")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager.Companion.getInstance();
					// Fixed at 1 whatever the remote config says, as is ad_coin_bonus, so it shows
					// on every call.
					interval = 1;
					break resolveInterval;
				}
				case -540003743: {
					if (!placement.equals("ad_finish_detail")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					interval = AdSettings.isAlternateMode() ? 0 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_finish_inter").longValue;
					break resolveInterval;
				}
				case -358420245: {
					if (!placement.equals("ad_lock_color")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					// The interval is the second element of the pair getLockColorAdInterval
					// returns, unboxed through Number.
					interval = ((Number) FirebaseRemoteConfigManager.Companion.getInstance().getLockColorAdInterval().getSecond()).intValue();
					break resolveInterval;
				}
				case -198720596: {
					if (!placement.equals("ad_preview")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					interval = AdSettings.isAlternateMode() ? 1 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_gamepreview_inter").longValue;
					break resolveInterval;
				}
				case -51993838: {
					if (!placement.equals("ad_daily_card")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager.Companion.getInstance();
					// Fixed at 0, as for ad_new_card, so this placement never shows whatever the
					// counter holds.
					interval = 0;
					break resolveInterval;
				}
				case 264227958: {
					if (!placement.equals("ad_exit_detail")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					interval = AdSettings.isAlternateMode() ? 0 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_exit_inter").longValue;
					break resolveInterval;
				}
				case 575349149: {
					if (!placement.equals("ad_half_progress")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					interval = AdSettings.isAlternateMode() ? 0 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_halfprogress_exit_inter").longValue;
					break resolveInterval;
				}
				case 770555395: {
					if (!placement.equals("ad_splash")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					interval = AdSettings.isAlternateMode() ? 0 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_splash_inter").longValue;
					break resolveInterval;
				}
				case 785230571: {
					if (!placement.equals("ad_new_card")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager.Companion.getInstance();
					interval = 0;
					break resolveInterval;
				}
				case 852272853: {
					if (!placement.equals("ad_finish_section")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					interval = AdSettings.isAlternateMode() ? 1 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_finishpart_inter").longValue;
					break resolveInterval;
				}
				case 1074807297: {
					if (!placement.equals("ad_download_inter")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					interval = AdSettings.isAlternateMode() ? 0 : (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_download_inter").longValue;
					break resolveInterval;
				}
				case 1643751053: {
					if (!placement.equals("ad_coin_bonus")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager.Companion.getInstance();
					interval = 1;
					break resolveInterval;
				}
				case 1740755984: {
					// The equals result is discarded and the case only breaks, so ad_unlock_anim
					// gets the fallback interval 1, like an unknown name.
					placement.equals("ad_unlock_anim");
					break;
				}
				case 1857287730: {
					if (!placement.equals("ad_unlock_ugc")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					FirebaseRemoteConfigManager firebaseRemoteConfigManager = FirebaseRemoteConfigManager.Companion.getInstance();
					interval = (int) firebaseRemoteConfigManager.getValue("show_ad_every_n_times_ugc_reward").longValue;
					break resolveInterval;
				}
				case 2076327262: {
					if (!placement.equals("ad_my_work_continue")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					interval = (int) FirebaseRemoteConfigManager.Companion.getInstance().getMyWorkContinueAdInterval();
					break resolveInterval;
				}
				case 2113793394: {
					if (!placement.equals("ad_special_card")) break;
					FirebaseRemoteConfigManager instance = FirebaseRemoteConfigManager.getInstance();
					interval = (int) FirebaseRemoteConfigManager.Companion.getInstance().getValue("show_ad_every_n_times_unlock_reward").longValue;
					break resolveInterval;
				}
				default:
					break;
			}
			// An interval of 1 means the ad shows on every call, because skipCount is always at
			// least 1 below.
			interval = 1;
		}
		// Zero is checked before the counter, so a disabled placement neither shows nor writes a
		// skip count.
		if (interval == 0) {
			return false;
		}
		String skipPrefKey = AdPrefs.getSkipTimesPref(placement);
		if (skipPrefKey != null) {
			// A placement whose key has never been written shows at once and nothing is written;
			// counting starts only after resetSkipCount has stored 0.
			if (!PrefsUtil.contains(context, skipPrefKey)) {
				return true;
			}
			// Worked example with interval 3 after a reset. Stored 0 gives 1, below 3, so the
			// method returns false and writes 1. The next call gives 2 and false. The one after
			// reaches 3, returns true, and the stored 2 stays until a reset.
			int skipCount = PrefsUtil.getInt(context, 0, skipPrefKey) + 1;
			if (skipCount >= interval) {
				return true;
			}
			// With countSkip false the answer is still false but the count does not advance, so
			// repeated calls keep returning false.
			if (countSkip) {
				PrefsUtil.putInt(context, skipCount, skipPrefKey);
			}
			return false;
		}
		// Reached only for names without a key, so those placements always show.
		return true;
	}

	/**
	 * Starts the ad network that the placements' AdMob units load from; the app start calls it
	 * unless the user opted out of ads (MAX is started by the app start itself).
	 */
	public static void initProviders(Context context) {
		MobileAdsInitializer.initialize(context);
	}

	/**
	 * Writing 0 both creates the key shouldShowAd checks for and restarts the count; names without
	 * a key are ignored.
	 */
	public static void resetSkipCount(String placement) {
		String skipPrefKey = AdPrefs.getSkipTimesPref(placement);
		if (skipPrefKey != null) {
			PrefsUtil.putInt(0, skipPrefKey);
		}
	}

	// The two rules above under the other names that callers use for them.
	public static boolean isAdRequired(Context context, String placement, boolean countSkip) {
		return shouldShowAd(context, placement, countSkip);
	}

	public static boolean isPlacementEnabled(Context context, String placement, boolean countSkip) {
		return shouldShowAd(context, placement, countSkip);
	}

	public static boolean isEnabled(Context context, String placement, boolean countSkip) {
		return shouldShowAd(context, placement, countSkip);
	}

	public static boolean isAdEnabled(Context context, String placement, boolean countSkip) {
		return shouldShowAd(context, placement, countSkip);
	}

	/**
	 * Despite its getter-like name, it writes the skip count when countSkip is true, as every
	 * alias here can.
	 */
	public static boolean getBoolean(Context context, String placement, boolean countSkip) {
		return shouldShowAd(context, placement, countSkip);
	}

	/**
	 * This and the seven methods after it only call resetSkipCount, so each one writes 0,
	 * increaseCount and increment included.
	 */
	public static void record(String placement) {
		resetSkipCount(placement);
	}

	public static void recordSkip(String placement) {
		resetSkipCount(placement);
	}

	public static void recordUnlock(String placement) {
		resetSkipCount(placement);
	}

	public static void increaseCount(String placement) {
		resetSkipCount(placement);
	}

	public static void increment(String placement) {
		resetSkipCount(placement);
	}

	public static void markAdWatched(String placement) {
		resetSkipCount(placement);
	}

	public static void setSkipCount(String placement) {
		resetSkipCount(placement);
	}

	public static void recordAdShown(String placement) {
		resetSkipCount(placement);
	}
}
