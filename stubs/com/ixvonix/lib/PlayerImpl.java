// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/** ExoPlayer's player implementation: its state while playback-info updates arrive. */
public class PlayerImpl {
    public static final int DEFAULT_VALUE = 0;

    /** One playlist item's media source. */
    public static class MediaSourceHolder {
        public Timeline timeline;
    }

    public PlaybackPlayer player;
    public int pendingCount;
    public long resumePosition;
    public boolean seekPending;
    public int pendingChangeReason;
    public PlayerImplInternal.PlaybackInfo timelineState = new PlayerImplInternal.PlaybackInfo();
    public int currentIndex;
    public long currentPosition;
    public final List<Object> mediaSourceHolders = new ArrayList<>();
    public final Timeline.Period scratchPeriod = new Timeline.Period();

    /** Takes the new playback info and tells the listeners what changed. */
    public void updatePlaybackInfo(PlayerImplInternal.PlaybackInfo info, int timelineChangeReason, int changeReason,
                                   boolean positionDiscontinuity, long resumePositionUs, long discontinuityWindowStartPositionUs) {
        timelineState = info;
    }
}
