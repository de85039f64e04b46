/*
 * When the check-in dialog is dismissed, this refreshes the check-in fragment's progress and then
 * redraws the day views for day ids 14 through 25 of its check-in view.
 */
package com.ixvonix.lib;

import com.norsalix.art.view.Xmas2023CheckInDayView;
import com.norsalix.art.view.Xmas2023CheckInView;

public final class CheckInDismissListener implements BaseDialogFragment.DismissListener {
    public final XmasCheckInFragment fragment;

    public CheckInDismissListener(XmasCheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        XmasCheckInFragment fragment = this.fragment;
        // Progress is refreshed before the view check, so it runs even when checkInView is unset.
        fragment.refreshProgress();
        Xmas2023CheckInView checkInView = this.fragment.checkInView;
        if (checkInView != null) {
            // The upper bound is exclusive, giving 12 days (ids 14 to 25); ids with no day view
            // are skipped.
            for (int dayId = 14; dayId < 26; dayId++) {
                Xmas2023CheckInDayView dayView = checkInView.getDayView(dayId);
                if (dayView != null) {
                    dayView.updateView();
                }
            }
        } else {
            // An unset checkInView ends in an exception on this branch, so no day view is redrawn.
            Intrinsics.throwUninitializedPropertyAccessException("checkInView");
            throw null;
        }
    }
}
