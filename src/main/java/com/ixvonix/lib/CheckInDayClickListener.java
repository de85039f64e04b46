/*
 * Click handler for one day cell of a check-in calendar, holding the day's locked, claimed and
 * today flags as they were at construction. An unlocked claimed day goes to onAdClick, today's
 * unclaimed day to onDayClick, and any other unlocked day to onRemedyClick, while a locked day
 * does nothing. The view's listener field is read at click time, so a listener set later is still
 * used, and a null listener turns the click into a no-op.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.model.Xmas2023CheckInDay;
import com.norsalix.art.view.Xmas2023CheckInDayView;

public final class CheckInDayClickListener implements View.OnClickListener {
    /**
     * These flags never change, so a day whose state changes needs a new instance of this listener
     * for clicks to follow it.
     */
    public final boolean isLocked;
    public final boolean isClaimed;
    public final Xmas2023CheckInDayView dayView;
    public final Xmas2023CheckInDay checkInDay;
    public final boolean isToday;

    public CheckInDayClickListener(boolean isLocked, boolean isClaimed, Xmas2023CheckInDayView xmas2023CheckInDayView, Xmas2023CheckInDay xmas2023CheckInDay, boolean isToday) {
        this.isLocked = isLocked;
        this.isClaimed = isClaimed;
        this.dayView = xmas2023CheckInDayView;
        this.checkInDay = xmas2023CheckInDay;
        this.isToday = isToday;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isLocked = this.isLocked;
        boolean isClaimed = this.isClaimed;
        Xmas2023CheckInDayView xmas2023CheckInDayView = this.dayView;
        Xmas2023CheckInDay xmas2023CheckInDay = this.checkInDay;
        boolean isToday = this.isToday;
        if (!isLocked) {
            // Claimed is tested before today, so a claimed cell for today goes to onAdClick, not
            // onDayClick.
            if (isClaimed) {
                Xmas2023CheckInDayView.OnCheckInDayClickListener onCheckInDayClickListener = xmas2023CheckInDayView.listener;
                if (onCheckInDayClickListener != null) {
                    onCheckInDayClickListener.onAdClick(xmas2023CheckInDay);
                    return;
                }
                return;
            }
            if (isToday) {
                Xmas2023CheckInDayView.OnCheckInDayClickListener onCheckInDayClickListener2 = xmas2023CheckInDayView.listener;
                if (onCheckInDayClickListener2 != null) {
                    onCheckInDayClickListener2.onDayClick(xmas2023CheckInDay);
                    return;
                }
                return;
            }
            Xmas2023CheckInDayView.OnCheckInDayClickListener onCheckInDayClickListener3 = xmas2023CheckInDayView.listener;
            if (onCheckInDayClickListener3 != null) {
                onCheckInDayClickListener3.onRemedyClick(xmas2023CheckInDay);
            }
        }
    }
}
