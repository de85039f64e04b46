/*
 * When a dialog is dismissed, asks PopupQueue to show its next popup.
 */
package com.ixvonix.lib;

public final class DismissListener implements BaseDialogFragment.DismissListener {

	@Override
	public final void onDismiss() {
		PopupQueue.showNext();
	}

}
