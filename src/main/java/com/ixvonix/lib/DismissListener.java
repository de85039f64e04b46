package com.ixvonix.lib;

public final class DismissListener implements BadgeRewardDialog.DismissListener {

	@Override
	public final void onDismiss() {
		TaskFlowTracker.INSTANCE.getClass();
		RateUsFlow.trigger();
	}

}
