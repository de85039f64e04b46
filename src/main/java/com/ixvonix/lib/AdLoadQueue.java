/*
 * Picks one ad result from several loads by walking the load states in list order: an earlier
 * state that is still loading holds back any result, a failed one is skipped, and the first loaded
 * one wins. Each state's callback records its outcome and calls back into the queue, so the
 * decision is re-checked after every load or failure. The done flag makes sure the listener hears
 * only one outcome, either success or failure.
 */
package com.ixvonix.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AdLoadQueue {

	/**
	 * Tracks one ad unit's load, with a status that starts at STATUS_LOADING (0, the default int)
	 * until its callback sets loaded or failed.
	 */
	public static final class AdLoadState {
		public final AdHelper.AdCallback2 callback;
		public final z5 adUnit;
		public int status;
		public Object data;

		public AdLoadQueue owner;
		public AdLoadState(z5 adUnit, AdLoadQueue owner) {
			this.adUnit = adUnit;
			this.owner=owner;
			this.callback = new AdHelper.AdCallback2() {
				@Override
				public void onLoaded(Object data) {
					Log.d(t_tag, "AdLoaded " + adUnit);
					status = STATUS_LOADED;
					AdLoadState.this.data = data;
					// Re-checking after each update is what lets the queue decide as soon as
					// enough states are settled.
					AdLoadState.this.owner.checkLoadedAd();
				}

				@Override
				public void onFailure(String message) {
					Log.d(t_tag, "AdFailed " + adUnit + " " + message);
					status = STATUS_FAILED;
					AdLoadState.this.owner.checkLoadedAd();
				}
			};
		}
	}

	public static final int STATUS_LOADING = 0;
	private static final int STATUS_LOADED = 1;
	private static final int STATUS_FAILED = 2;

	private static final String t_tag = "h70";

	public final List<z5> adUnits;
	public final ArrayList loadStates;
	public boolean done;
	public AdLoadCallback listener;

	public AdLoadQueue(List<? extends z5> list) {
		this.adUnits = (List<z5>) list;
		this.loadStates = new ArrayList();
	}

	/**
	 * For example, states [FAILED, LOADED, LOADING] report the second state's data, while
	 * [LOADING, LOADED] return and wait for the first. It is synchronized because callbacks from
	 * different loads may call it concurrently.
	 */
	public synchronized void checkLoadedAd() {
		if (done) {
			return;
		}

		Log.d(t_tag, "--- checkLoadedAd ---");

		for (AdLoadState state : (ArrayList<AdLoadState>) loadStates) {
			switch (state.status) {
			case STATUS_LOADING:
				Log.d(t_tag, "STATUS_LOADING " + state.adUnit);

				// An unsettled earlier state blocks the decision, so priority follows list order.
				return;

			case STATUS_FAILED:
				Log.d(t_tag, "STATUS_FAILED " + state.adUnit);
				break;

			case STATUS_LOADED: {
				Log.d(t_tag, "STATUS_LOADED " + "onSuccess " + state.adUnit);
				if (listener != null) {
					listener.onSuccess(state.data);
				}
				done = true;
				return;
			}

			}
		}

		Log.d(t_tag, "onFail");
		// Reached when every state failed or the list is empty.
		done = true;
		if (listener != null) {
			listener.onFail();
		}
	}

	public interface AdLoadCallback {
		void onAdSelected(z5 adUnit, i70 adData);

		void onSuccess(Object providers);

		void onFail();
	}
}
