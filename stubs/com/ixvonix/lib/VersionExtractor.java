// Stand-in for Firebase's platform info (LibraryVersionComponent.VersionExtractor), renamed into this package
// (VersionExtractor) by the recovered build: only the members that the app's merged dispatchers call or implement. No
// Firebase component runs here.
package com.ixvonix.lib;

public interface VersionExtractor {
    String extract(android.content.Context context);
}
