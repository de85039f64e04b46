/*
 * Click handler with two modes, chosen by eventType. With 0 it opens the Mother's Day 2023 event
 * through the fragment and logs a click event. With any other value it toggles the fragment's
 * guide icon: a visible icon is hidden, and a hidden one is placed under the anchor view and made
 * visible. It then logs a guide-icon click.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.View;

import com.norsalix.art.model.Event;

public final class EventClickListener implements View.OnClickListener{

    public final int eventType;
    public final PaintingTaskListContainerFragment fragment;
    public EventClickListener(PaintingTaskListContainerFragment fragment,int eventType) {
        this.eventType = eventType;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        if(this.eventType == 0){
            PaintingTaskListContainerFragment fragment = this.fragment;
            int index = PaintingTaskListContainerFragment.currentTabIndex;
            fragment.openEventOrTheme(Event.Companion.getMOTHERS_DAY_2023().getKey(), "gif");
            Analytics.logEvent("MothersdayEvent_Gif_onClick");
        }else{
            PaintingTaskListContainerFragment fragment = this.fragment;
            int index = PaintingTaskListContainerFragment.currentTabIndex;
            View guideIconView = fragment.guideIconView;
            if (guideIconView != null) {
                if (guideIconView.getVisibility() == View.VISIBLE) {
                    fragment.hideBottomLeftGif();
                } else {
                    View anchor = fragment.anchorView;
                    if (anchor != null) {
                        // This centres the icon under the anchor, shifted by 63% of the icon
                        // width. For an anchor at x 100 with width 41 and an icon 100 wide: 41/2
                        // is 20 by integer division, and 100 + 20 - 63 = 57.
                        guideIconView.setTranslationX(anchor.getX() + anchor.getWidth() / 2 - guideIconView.getWidth() * 0.63F);
                        // Puts the icon 2dp below the anchor's bottom edge.
                        guideIconView.setTranslationY(anchor.getY() + anchor.getHeight() + DisplayUtils.dpToPx(2.0F));
                    }

                    // The field is read again before the icon is shown. If the anchor is null, the
                    // icon appears at its previous translation.
                    guideIconView = fragment.guideIconView;
                    if (guideIconView != null) {
                        guideIconView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The click is logged even when the fragment has no guide icon.
            Analytics.logEvent("TimeSpend_GuideIcon_onClick");
        }
    }
}
