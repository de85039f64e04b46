// Stand-in for Firebase's platform info (LibraryVersion), renamed into this package (LibraryVersion) by the recovered
// build: only the members that the app's merged dispatchers call or implement. No Firebase component runs here.
package com.ixvonix.lib;

public final class LibraryVersion {
}
