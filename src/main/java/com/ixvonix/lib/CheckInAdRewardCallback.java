/*
 * Follows one shown check-in ad. Any ad error sets the failed flag. When the ad closes, a failed
 * ad still claims the day with false, and the loading view is hidden in every case.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.Xmas2023CheckInDay;

public final class CheckInAdRewardCallback extends AdManager.AdCallback2 {

	public boolean failed;
	public final XmasCheckInFragment fragment;
	public final Xmas2023CheckInDay day;

	public CheckInAdRewardCallback(XmasCheckInFragment xmasCheckInFragment, Xmas2023CheckInDay xmas2023CheckInDay) {
		fragment = xmasCheckInFragment;
		day = xmas2023CheckInDay;
	}

	@Override
	public final void onAdClosed() {
		if (failed) {
			XmasCheckInFragment.claimCheckInDay(fragment, day, false);
		}
		fragment.hideLoading();
	}

	@Override
	public final void onAdError(int i, String str) {
		failed = true;
	}

}
