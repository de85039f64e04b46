// Stand-in for ExoPlayer (MediaItem), renamed into this package (MediaItem) by the recovered build: only the members
// that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public final class MediaItem {
    /** What a media request was made with. */
    public static final class RequestMetadata implements Bundleable {
        public static final String FIELD_MEDIA_URI = "0";
        public static final String FIELD_SEARCH_QUERY = "1";
        public static final String FIELD_EXTRAS = "2";

        public final android.net.Uri mediaUri;
        public final String searchQuery;
        public final android.os.Bundle extras;

        public RequestMetadata(Builder builder) {
            this.mediaUri = builder.mediaUri;
            this.searchQuery = builder.searchQuery;
            this.extras = builder.extras;
        }

        public static final class Builder {
            public android.net.Uri mediaUri;
            public String searchQuery;
            public android.os.Bundle extras;
        }
    }
}
