/*
 * Implements many unrelated single-method callback interfaces in one class, with the type field
 * chosen at construction acting as a variant selector. fromBundle and invoke branch on type, and
 * getValue uses it as a colour. The remaining methods ignore it and only forward their argument to
 * a fixed static helper or call one fixed method on it. No state beyond type is held, so one
 * instance serves every call of its kind.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.firebase.FirebaseCommonRegistrar;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.Executable;

import java.util.ArrayList;

public final class CompositeAdapter implements InstallerNameProvider, ValueSources.ValueSource, Interpolator, com.applovin.exoplayer2.l.h, BundleCodable.Creator, ListenerQueue.Event, CheckedFunction, INativeTokenGeneratorListener, IInvocationCallbackInvoker, Executable {
    /**
     * Read as a variant number by fromBundle and invoke, and as an ARGB colour by getValue.
     */
    public final int type;

    public CompositeAdapter(int i) {
        this.type = i;
    }

    /**
     * eventTime and flag are not stored; only the variant number is kept.
     */
    public CompositeAdapter(int i, PlaybackListener.EventTime eventTime, boolean flag) {
        this.type = i;
    }

    @Override // com.ixvonix.lib.InstallerNameProvider
    public String getInstallerName(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName gives null when the system has no installer recorded for this
        // package, and that case returns the empty string.
        if (installerPackageName != null) {
            return FirebaseCommonRegistrar.b(installerPackageName);
        }
        return "";
    }

    @Override // com.ixvonix.lib.ValueSources.ValueSource
    public Object getValue() {
        int i = this.type;
        // Builds a new filter on each call; SRC_ATOP draws the colour over the drawn pixels while
        // keeping their alpha, so 0xFFFF0000 paints an icon solid red inside its own shape.
        return new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_ATOP);
    }

    @Override // com.ixvonix.lib.BundleCodable.Creator
    public BundleCodable fromBundle(Bundle bundle) {
        // Type picks the class rebuilt from the bundle: 2 gives media details, 3 gives a timeline
        // period and any other value gives a subtitle cue group.
        switch (this.type) {
            case 2: {
                MediaDetails.Builder builder = new MediaDetails.Builder();
                builder.title = bundle.getCharSequence(MediaDetails.KEY_TITLE);
                builder.artist = bundle.getCharSequence(MediaDetails.KEY_ARTIST);
                builder.albumTitle = bundle.getCharSequence(MediaDetails.KEY_ALBUM_TITLE);
                builder.albumArtist = bundle.getCharSequence(MediaDetails.KEY_ALBUM_ARTIST);
                builder.displayTitle = bundle.getCharSequence(MediaDetails.KEY_DISPLAY_TITLE);
                builder.subtitle = bundle.getCharSequence(MediaDetails.KEY_SUBTITLE);
                builder.description = bundle.getCharSequence(MediaDetails.KEY_DESCRIPTION);
                // The artwork bytes are cloned below, so the builder does not share the array held
                // in the bundle.
                byte[] artworkData = bundle.getByteArray(MediaDetails.KEY_ARTWORK_DATA);
                String artworkDataTypeKey = MediaDetails.KEY_ARTWORK_DATA_TYPE;
                // Stays null when the key is absent, which keeps "no type given" apart from a
                // stored 0.
                Integer artworkDataType = bundle.containsKey(artworkDataTypeKey) ? Integer.valueOf(bundle.getInt(artworkDataTypeKey)) : null;
                builder.artworkData = artworkData != null ? (byte[]) artworkData.clone() : null;
                builder.artworkDataType = artworkDataType;
                builder.artworkUri = (Uri) bundle.getParcelable(MediaDetails.KEY_ARTWORK_URI);
                builder.writer = bundle.getCharSequence(MediaDetails.KEY_WRITER);
                builder.composer = bundle.getCharSequence(MediaDetails.KEY_COMPOSER);
                builder.conductor = bundle.getCharSequence(MediaDetails.KEY_CONDUCTOR);
                builder.genre = bundle.getCharSequence(MediaDetails.KEY_GENRE);
                builder.compilation = bundle.getCharSequence(MediaDetails.KEY_COMPILATION);
                builder.station = bundle.getCharSequence(MediaDetails.KEY_STATION);
                builder.extras = bundle.getBundle(MediaDetails.KEY_EXTRAS);
                String userRatingKey = MediaDetails.KEY_USER_RATING;
                // A rating is rebuilt through MediaRating.CREATOR only when the key exists and
                // maps to a non-null bundle; otherwise the builder's field keeps its own value.
                if (bundle.containsKey(userRatingKey)) {
                    Bundle userRatingBundle = bundle.getBundle(userRatingKey);
                    if (userRatingBundle != null) {
                        builder.userRating = (MediaRating) MediaRating.CREATOR.fromBundle(userRatingBundle);
                    }
                }
                String overallRatingKey = MediaDetails.KEY_OVERALL_RATING;
                if (bundle.containsKey(overallRatingKey)) {
                    Bundle overallRatingBundle = bundle.getBundle(overallRatingKey);
                    if (overallRatingBundle != null) {
                        builder.overallRating = (MediaRating) MediaRating.CREATOR.fromBundle(overallRatingBundle);
                    }
                }
                // Numbers and booleans are copied only when their key is present, because getInt
                // and getBoolean would otherwise return 0 or false and overwrite the builder's own
                // values.
                String trackNumberKey = MediaDetails.KEY_TRACK_NUMBER;
                if (bundle.containsKey(trackNumberKey)) {
                    builder.trackNumber = bundle.getInt(trackNumberKey);
                }
                String totalTrackCountKey = MediaDetails.KEY_TOTAL_TRACK_COUNT;
                if (bundle.containsKey(totalTrackCountKey)) {
                    builder.totalTrackCount = bundle.getInt(totalTrackCountKey);
                }
                String folderTypeKey = MediaDetails.KEY_FOLDER_TYPE;
                if (bundle.containsKey(folderTypeKey)) {
                    builder.folderType = bundle.getInt(folderTypeKey);
                }
                String isBrowsableKey = MediaDetails.KEY_IS_BROWSABLE;
                if (bundle.containsKey(isBrowsableKey)) {
                    builder.isBrowsable = bundle.getBoolean(isBrowsableKey);
                }
                String isPlayableKey = MediaDetails.KEY_IS_PLAYABLE;
                if (bundle.containsKey(isPlayableKey)) {
                    builder.isPlayable = bundle.getBoolean(isPlayableKey);
                }
                String recordingYearKey = MediaDetails.KEY_RECORDING_YEAR;
                if (bundle.containsKey(recordingYearKey)) {
                    builder.recordingYear = bundle.getInt(recordingYearKey);
                }
                String recordingMonthKey = MediaDetails.KEY_RECORDING_MONTH;
                if (bundle.containsKey(recordingMonthKey)) {
                    builder.recordingMonth = bundle.getInt(recordingMonthKey);
                }
                String recordingDayKey = MediaDetails.KEY_RECORDING_DAY;
                if (bundle.containsKey(recordingDayKey)) {
                    builder.recordingDay = bundle.getInt(recordingDayKey);
                }
                String releaseYearKey = MediaDetails.KEY_RELEASE_YEAR;
                if (bundle.containsKey(releaseYearKey)) {
                    builder.releaseYear = bundle.getInt(releaseYearKey);
                }
                String releaseMonthKey = MediaDetails.KEY_RELEASE_MONTH;
                if (bundle.containsKey(releaseMonthKey)) {
                    builder.releaseMonth = bundle.getInt(releaseMonthKey);
                }
                String releaseDayKey = MediaDetails.KEY_RELEASE_DAY;
                if (bundle.containsKey(releaseDayKey)) {
                    builder.releaseDay = bundle.getInt(releaseDayKey);
                }
                String discNumberKey = MediaDetails.KEY_DISC_NUMBER;
                if (bundle.containsKey(discNumberKey)) {
                    builder.discNumber = bundle.getInt(discNumberKey);
                }
                String totalDiscCountKey = MediaDetails.KEY_TOTAL_DISC_COUNT;
                if (bundle.containsKey(totalDiscCountKey)) {
                    builder.totalDiscCount = bundle.getInt(totalDiscCountKey);
                }
                String mediaTypeKey = MediaDetails.KEY_MEDIA_TYPE;
                if (bundle.containsKey(mediaTypeKey)) {
                    builder.mediaType = bundle.getInt(mediaTypeKey);
                }
                return new MediaDetails(builder);
            }
            case 3:
                // Absent keys fall back to window 0, position 0, not a placeholder, and the fixed
                // duration constant given here.
                int windowIndex = bundle.getInt(PlaybackTimeline.Period.KEY_WINDOW_INDEX, 0);
                long durationUs = bundle.getLong(PlaybackTimeline.Period.KEY_DURATION_US, -9223372036854775807L);
                long positionInWindowUs = bundle.getLong(PlaybackTimeline.Period.KEY_POSITION_IN_WINDOW_US, 0L);
                boolean isPlaceholder = bundle.getBoolean(PlaybackTimeline.Period.KEY_IS_PLACEHOLDER, false);
                Bundle adStateBundle = bundle.getBundle(PlaybackTimeline.Period.KEY_AD_PLAYBACK_STATE);
                // A missing ad-state bundle gives AdPlaybackInfo.NONE rather than null.
                AdPlaybackInfo adPlaybackInfo = adStateBundle != null ? (AdPlaybackInfo) AdPlaybackInfo.CREATOR.fromBundle(adStateBundle) : AdPlaybackInfo.NONE;
                PlaybackTimeline.Period period = new PlaybackTimeline.Period();
                // The first two period fields are left null; only the values read above are set.
                period.set(null, null, windowIndex, durationUs, positionInWindowUs, adPlaybackInfo, isPlaceholder);
                return period;
            default:
                // A missing cue list gives an empty list, and a missing presentation time reads as
                // 0 from getLong.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(SubtitleCueGroup.KEY_CUES);
                return new SubtitleCueGroup(parcelableArrayList == null ? ImmutableItemList.EMPTY : BundleLists.fromBundleList(SubtitleCue.CREATOR, parcelableArrayList), bundle.getLong(SubtitleCueGroup.KEY_PRESENTATION_TIME_US));
        }
    }

    @Override // com.ixvonix.lib.ListenerQueue.Event
    public void invoke(Object listener) {
        // Type 0 calls onStateChanged, type 1 calls onStatusChanged and then onStatusUpdated in
        // that order, and any other value calls onModeChanged; a listener that is not a
        // PlaybackListener throws ClassCastException.
        switch (this.type) {
            case 0:
                ((PlaybackListener) listener).onStateChanged();
                return;
            case 1:
                PlaybackListener playbackListener = (PlaybackListener) listener;
                playbackListener.onStatusChanged();
                playbackListener.onStatusUpdated();
                return;
            default:
                ((PlaybackListener) listener).onModeChanged();
                return;
        }
    }

    @Override // com.applovin.exoplayer2.l.h
    public void accept(Object obj) {
        ((com.applovin.exoplayer2.d.g.a) obj).hI();
    }

    @Override // com.smaato.sdk.video.fi.CheckedFunction
    public Object apply(Object obj) {
        return MediaFileParser.a((String) obj);
    }

    @Override // io.bidmachine.Executable
    public void execute(Object callback) {
        ((AdProcessCallback) callback).processDestroy();
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float f) {
        return Transition.g(f);
    }

    @Override // com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
    public void invokeCallback(Invocation invocation) {
        SharedInstances.a(invocation);
    }

    @Override // com.unity3d.services.ads.token.INativeTokenGeneratorListener
    public void onReady(String str) {
        InMemoryTokenStorage.a(str);
    }
}
