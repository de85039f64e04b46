/*
 * Countdown that fails an ad load on timeout. Each tick cancels the timer once the presenter stops
 * loading. On finish, if the shared flag is still unset, it sets the flag, reports timeout to the
 * callback and marks the ad key Failed on the task state listener.
 */
package com.ixvonix.lib;

import android.os.CountDownTimer;

public final class TimeoutTimer extends CountDownTimer {

	public final EventPresenter host;
	public final FlagHolder2 state;
	public final AdManager.AdCallback2 callback;

	public TimeoutTimer(EventPresenter host, FlagHolder2 state, AdManager.AdCallback2 callback, long milli, long interval) {
		super(milli, interval);
		this.host = host;
		this.state = state;
		this.callback = callback;
	}

	@Override
	public final void onFinish() {
		FlagHolder2 state = this.state;
		// The flag lives in a shared FlagHolder2, so if another path has already set it, the
		// timeout reports nothing.
		if (!state.flag) {
			state.flag = true;
			AdManager.AdCallback2 cb = callback;
			if (cb != null) {
				cb.onLoadFailed("timeout");
			}
			StateListener listener = AppConfig.taskStateListener;
			if (listener != null) {
				listener.onStateChanged(host.adKey, TaskState.Failed);
			}
		}
	}

	@Override
	public final void onTick(long j) {
		// Stop counting once the presenter is no longer loading.
		if (!host.loading) {
			cancel();
		}
	}

}
