/*
 * Static methods that take a listener, a window index and a nullable period id, plus a state or an
 * error in two of them. Each returns without using any argument, so every call has no effect.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class MediaSourceListenerStubs {

	public static void onKeysLoaded(com.applovin.exoplayer2.d.g listener, int windowIndex,
			@Nullable com.applovin.exoplayer2.h.p.a periodId) {
	}

	public static void onSessionAcquired(com.applovin.exoplayer2.d.g listener, int windowIndex,
			@Nullable com.applovin.exoplayer2.h.p.a periodId, int state) {
	}

	/**
	 * The error is dropped; nothing is thrown or recorded.
	 */
	public static void onSessionManagerError(com.applovin.exoplayer2.d.g listener, int windowIndex,
			@Nullable com.applovin.exoplayer2.h.p.a periodId, Exception error) {
	}

	public static void onKeysRestored(com.applovin.exoplayer2.d.g listener, int windowIndex,
			@Nullable com.applovin.exoplayer2.h.p.a periodId) {
	}

	public static void onKeysRemoved(com.applovin.exoplayer2.d.g listener, int windowIndex,
			@Nullable com.applovin.exoplayer2.h.p.a periodId) {
	}

	public static void onSessionReleased(com.applovin.exoplayer2.d.g listener, int windowIndex,
			@Nullable com.applovin.exoplayer2.h.p.a periodId) {
	}

	/**
	 * This deprecated overload without a state does nothing either.
	 */
	@Deprecated
	public static void onSessionAcquired(com.applovin.exoplayer2.d.g listener, int windowIndex,
			@Nullable com.applovin.exoplayer2.h.p.a periodId) {
	}
}
