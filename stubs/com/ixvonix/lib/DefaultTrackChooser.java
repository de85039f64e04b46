// Stand-in for ExoPlayer's DefaultTrackSelector, which the recovered build renamed into this package: the
// selection parameters, the text-track candidate and the factory that its merged lambdas build them with.
package com.ixvonix.lib;

import java.util.List;

public final class DefaultTrackChooser {
    /** Orders format values (bitrates, sizes) from low to high. */
    public static final ValueOrdering<Integer> formatValueOrdering = ValueOrdering.natural();

    /** What the user asked of the selection. */
    public static final class Parameters {
    }

    /** One track that a renderer could play. */
    public abstract static class TrackInfo {
        public final int rendererIndex;
        public final MediaTrackGroup trackGroup;
        public final int trackIndex;

        protected TrackInfo(int rendererIndex, MediaTrackGroup trackGroup, int trackIndex) {
            this.rendererIndex = rendererIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
        }

        /** Builds a renderer's candidates from a track group. */
        public interface Factory {
            List createTrackGroups(int rendererIndex, MediaTrackGroup trackGroup, int[] formatSupport);
        }
    }

    /** A text track, with the language that the selection prefers. */
    public static final class TextTrackInfo extends TrackInfo {
        public final Parameters parameters;
        public final int formatSupport;
        public final String preferredLanguage;

        public TextTrackInfo(int rendererIndex, MediaTrackGroup trackGroup, int trackIndex, Parameters parameters,
                             int formatSupport, String preferredLanguage) {
            super(rendererIndex, trackGroup, trackIndex);
            this.parameters = parameters;
            this.formatSupport = formatSupport;
            this.preferredLanguage = preferredLanguage;
        }
    }
}
