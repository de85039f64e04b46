// Stand-in for a Google datatransport / Firebase internal that the recovered build renamed into this package (MessagingEvent):
// only the members that the app's merged dispatchers call. Analytics and messaging go nowhere here.
package com.ixvonix.lib;

public final class MessagingEvent {
    /** Writes nothing: no messaging event is ever sent here. */
    public static final ProtoEncoder ENCODER = (value, stream) -> { };
}
