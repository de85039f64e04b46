/*
 * Shows a nullable Integer as text in the activity's adTicketCountText view, leaving the view
 * unchanged for null, and always returns Unit.
 */
package com.ixvonix.lib;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.norsalix.art.activity.BadgeQuestActivity;

public final class TicketCountUpdater extends KotlinLambda implements Function1 {
	public final BadgeQuestActivity activity;

	public TicketCountUpdater(BadgeQuestActivity badgeQuestActivity) {
		super(1);
		this.activity = badgeQuestActivity;
	}

	@Override
	public final Object invoke(Object obj) {
		Integer num = (Integer) obj;
		if (num != null) {
			int intValue = num.intValue();
			TextView textView = this.activity.adTicketCountText;
			// An unset view ends the call with an exception instead of skipping the update.
			if (textView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("tvAdTicketCount");
				throw null;
			}
			textView.setText(String.valueOf(Integer.valueOf(intValue)));
		}
		return Unit.INSTANCE;
	}
}
