/*
 * Names the VAST video tracking events. Ordinals follow declaration order, so reordering the
 * constants changes their ordinal values.
 */
package com.ixvonix.lib;

public enum VastTrackingEvent {
    creativeView,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    mute,
    unmute,
    skip,
    pause,
    rewind,
    resume,
    fullscreen,
    expand,
    collapse,
    acceptInvitation,
    close;

    VastTrackingEvent() {
    }
}
