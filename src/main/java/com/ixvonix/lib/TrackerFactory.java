/*
 * Creates MediaTrack objects from one Handler and four PlayerComponent listeners, returned as an
 * array.
 */
package com.ixvonix.lib;

import android.os.Handler;

public interface TrackerFactory {
    MediaTrack[] createTrackers(Handler handler, PlayerComponent.Listener firstListener, PlayerComponent.Listener secondListener, PlayerComponent.Listener thirdListener, PlayerComponent.Listener fourthListener);
}
