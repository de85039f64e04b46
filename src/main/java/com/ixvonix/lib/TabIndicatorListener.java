/*
 * Styles tabs in a TabLayout as selection changes. On select, the tab's text view gets onSelected
 * if it is TabStyleable and a view named "indicator" is made visible; unselect reverses both, and
 * reselect does nothing. The indicator is looked up by resource name inside each tab's custom
 * view, so tabs without a custom view are left alone.
 */
package com.ixvonix.lib;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorListener implements TabLayout.OnTabSelectedListener {

	public final PaintingTaskListContainerFragment context;
	public final FragmentActivity activity;

	public TabIndicatorListener(PaintingTaskListContainerFragment context, FragmentActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		if (tab != null) {
			View customView = tab.getCustomView();
			if (customView != null) {
				TextView textView = customView.findViewById(android.R.id.text1);
				if (textView instanceof TabStyleable) {
					TabStyleable styleable = (TabStyleable) textView;
					styleable.onSelected();
				}
				Resources resources = context.getResources();
				// A missing "indicator" view returns null and is skipped, so tabs lacking one
				// still get text styling.
				View indicator = ViewUtils.findViewByName(activity, resources, "indicator", "id", customView);
				if (indicator != null) {
					indicator.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		// Ignore
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		View customView = tab.getCustomView();
		if (customView != null) {
			TextView textView = customView.findViewById(android.R.id.text1);
			if (textView instanceof TabStyleable) {
				TabStyleable styleable = (TabStyleable) textView;
				styleable.onUnselected();
			}
			Resources resources = context.getResources();
			View indicator = ViewUtils.findViewByName(activity, resources, "indicator", "id", customView);
			if (indicator != null) {
				// INVISIBLE rather than GONE keeps the indicator's space, so the tab layout does
				// not shift on unselect.
				indicator.setVisibility(View.INVISIBLE);
			}
		}
	}
}
