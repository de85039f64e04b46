package com.ixvonix.lib;

/** Passes messages to an optional next callback and to the delegate's callback; results only to the delegate's callback. */
public final class ForwardingLogger extends AdLoadResult {
	public final AdLoader.Request delegate;
	public final AdLoadResult next;

	public ForwardingLogger(AdLoader.Request delegate, AdLoadResult next) {
		this.delegate = delegate;
		this.next = next;
	}

	@Override public final void onMessage(String msg) {
		if(next != null) {
			next.onMessage(msg);
		}
		delegate.callback.onMessage(msg);
	}

	@Override public final void onResult(final Object obj) {
		delegate.callback.onResult(obj);
	}
}
