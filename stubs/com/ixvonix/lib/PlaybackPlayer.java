// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

/** ExoPlayer's Player: what its listeners hear. */
public interface PlaybackPlayer {

    /** The events of one round. */
    final class Events {
        public final EventFlags flags;

        public Events(EventFlags flags) {
            this.flags = flags;
        }
    }

    interface Listener {
        void onEvents(PlaybackPlayer player, Events events);

        void onPlaybackStateChanged(int playbackState);

        void onPlayerError(Exception error);

        void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata);

        void onTracksChanged(Object tracks);

        void onCues(java.util.List cues);
    }
}
