/*
 * When run, passes the stored list to the owner's callback. The callback is read at run time and
 * skipped if it is null.
 */
package com.ixvonix.lib;

import java.util.List;

public final class CallbackRunnable2 implements Runnable {

	public final CallbackOwner owner;
	public final List items;

	public CallbackRunnable2(CallbackOwner owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void run() {
		final Action1 cb = owner.callback;
		if (cb != null) {
			cb.call(items);
		}
	}

}
