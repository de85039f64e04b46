package com.ixvonix.lib;

/** Passes messages to an optional next callback and to the delegate's callback; results only to the delegate's callback. */
public final class ForwardingLogger extends AdCallbacks.AdCallback2 {
	public final AdLoader.Request delegate;
	public final AdCallbacks.AdCallback2 next;

	public ForwardingLogger(AdLoader.Request delegate, AdCallbacks.AdCallback2 next) {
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
