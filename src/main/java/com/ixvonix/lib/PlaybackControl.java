/*
 * Exposes a playback position and a get/set pair for PlaybackParameters.
 */
package com.ixvonix.lib;

public interface PlaybackControl {

    long getPositionUs();

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    PlaybackParameters getPlaybackParameters();
}
