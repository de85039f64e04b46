// Stand-in for a Google datatransport / Firebase internal that the recovered build renamed into this package (MessagingEventExtension):
// only the members that the app's merged dispatchers call. Analytics and messaging go nowhere here.
package com.ixvonix.lib;

public final class MessagingEventExtension {
}
