// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

/** ExoPlayer's playback thread side: the state it hands back to the player. */
public final class PlayerImplInternal {

    /** Where playback is. */
    public static class PlaybackInfo {
        public Timeline timeline = new Timeline();
        public MediaPeriodId periodId = new MediaPeriodId();
        public long startPositionUs;
        public long positionUs;
    }

    /** A media period's id. */
    public static class MediaPeriodId {
        public Object uid;
        public int adGroupIndex = -1;

        public boolean isAd() {
            return adGroupIndex != -1;
        }
    }

    /** A batch of playback-info updates. */
    public static class PendingUpdate {
        public int count;
        public boolean hasDiscontinuity;
        public long resumePosition;
        public boolean hasChangeReason;
        public int changeReason;
        public PlaybackInfo playbackInfo = new PlaybackInfo();
    }
}
