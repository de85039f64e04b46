/*
 * Implements two callback interfaces with one object and picks behavior by kind: kind 0 passes
 * target, flag, code and the argument to a static library call, and any other kind fires the
 * argument's event.
 */
package com.ixvonix.lib;

import com.applovin.exoplayer2.a.b;

public final class DelegatingCallback implements com.applovin.exoplayer2.l.p.a, ListenerNotifier.Action {

	public final int kind;// 选择执行哪个回调
	public final Object target;// kind=0时传给回调的对象
	public final boolean flag;// 仅kind=0时会用
	public final int code;// 仅kind=0时会用

	public DelegatingCallback(Object target, boolean flag, int code, int kind) {
		this.kind = kind;
		this.target = target;
		this.flag = flag;
		this.code = code;
	}

	@Override
	public final void invoke(Object obj) {
		switch (kind) {
			case 0: {
				com.applovin.exoplayer2.a.a.d((b.a) target, flag, code, (b) obj);
				return;
			}
			default: {
				// Every non-zero kind expects obj to be an EventTarget; any other type throws
				// ClassCastException.
				EventTarget adsData = (EventTarget) obj;
				adsData.onEvent();
				return;
			}
		}
	}
}
