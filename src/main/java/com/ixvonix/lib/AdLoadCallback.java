/*
 * Handles the outcome of loading a reward ad for one check-in day. On failure it hides the
 * fragment's loading view and shows the reward-failed toast. On success it asks the fragment's
 * event tracker to show the ad, passing a CheckInAdRewardCallback bound to the same fragment and
 * day.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.Xmas2023CheckInDay;

public final class AdLoadCallback extends AdManager.AdCallback2 {

	public final XmasCheckInFragment fragment;
	public final FragmentActivity activity;
	public final Xmas2023CheckInDay day;

	public AdLoadCallback(XmasCheckInFragment xmasCheckInFragment, FragmentActivity activity, Xmas2023CheckInDay xmas2023CheckInDay) {
		fragment = xmasCheckInFragment;
		this.activity = activity;
		day = xmas2023CheckInDay;
	}

	@Override
	public final void onLoadFailed(String str) {
		fragment.hideLoading();
		ToastHelper.makeText(activity, R.string.toast_message_reward_fail, 0).show();
	}

	@Override
	public final void onLoaded(Object obj) {
		final XmasCheckInFragment fragment = this.fragment;
		fragment.eventTracker.showAd(activity, new CheckInAdRewardCallback(fragment, day));
	}

}
