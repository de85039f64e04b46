/*
 * Routes clicks on check-in day views. A day click shows the fragment's loading view and starts an
 * ad load whose AdLoadCallback carries that day. A remedy click only shows the future-day toast.
 * An ad click claims the day at once with true.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.Xmas2023CheckInDay;
import com.norsalix.art.view.Xmas2023CheckInDayView;

public final class CheckInDayListener implements Xmas2023CheckInDayView.OnCheckInDayClickListener {

	public final XmasCheckInFragment fragment;
	public final FragmentActivity activity;

	public CheckInDayListener(FragmentActivity activity, XmasCheckInFragment fragment) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public final void onDayClick(Xmas2023CheckInDay day) {
		View loadingView = fragment.loadingView;
		// The fragment must have set its loading view before a click arrives; if it is still null,
		// this throws an uninitialized-property exception.
		if (loadingView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("loadingView");
			throw null;
		}
		loadingView.setVisibility(View.VISIBLE);
		final XmasCheckInFragment fragment = this.fragment;
		fragment.eventTracker.loadAd(activity, new AdLoadCallback(fragment, activity, day));
	}

	@Override
	public final void onRemedyClick(Xmas2023CheckInDay day) {
		ToastHelper.makeText(activity, R.string.xmas2023_check_in_future, 0).show();
	}

	@Override
	public final void onAdClick(Xmas2023CheckInDay day) {
		XmasCheckInFragment.claimCheckInDay(fragment, day, true);
	}

}
