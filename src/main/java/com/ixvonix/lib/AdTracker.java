/*
 * Contract for ad trackers: a name, a config, which ad types it handles, and reporting named
 * events with extra info.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public interface AdTracker {

	@NonNull 
	String getName();

	@NonNull 
	AdConfigs.Config getConfig();

	boolean isSupported(@NonNull String adType);
	
	void report(@Nullable AdData adData, @NonNull String eventName, @NonNull HashMap info);
}
