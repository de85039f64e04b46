/*
 * A mix of static helpers and a small instance that implements three callback contracts. The
 * statics build AVC and HEVC codec strings, run a handler while collecting its exception, read XML
 * pull-parser attributes and tags, parse JSON to the end of input, decode bit flags for ad and log
 * calls, and turn pairs into a map. The instance methods return the children of a node holder,
 * create a new TreeSet, gate Crashlytics-tagged logging by level, and act as an extractor sink
 * that discards every track.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.ironsource.mediationsdk.logger.IronLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@KeepForSdk
public final class LibraryUtils implements SetConstructor, ExtractorSink, Traversal.Successors {
    public static SupportSearchChecker instance;

    public static final AngleBracketWrapper resumeToken = new AngleBracketWrapper("RESUME_TOKEN");
    public static final byte[] startCode = {0, 0, 0, 1};
    public static final String[] profileSpaces = {"", "A", "B", "C"};
    public static final LibraryUtils defaultInstance = new LibraryUtils();
    public static final LibraryUtils sharedInstance = new LibraryUtils();

    /**
     * Returns whether obj is non-null, and logs message as an API error when it is not, so callers
     * can bail out without throwing.
     */
    public static final boolean checkNotNullLogged(Object obj, String message) {
        if (obj != null) {
            return true;
        }
        IronLog.API.error(message);
        return false;
    }

    /**
     * Each argument becomes at least two uppercase hex digits: profile 100, compatibility 0 and
     * level 40 give "avc1.640028".
     */
    public static String avcCodecString(int profileIdc, int compatibleProfiles, int level) {
        return String.format("avc1.%02X%02X%02X", profileIdc, compatibleProfiles, level);
    }

    /**
     * general_profile_space indexes a four-entry table, so it must be 0 to 3 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String hevcCodecString(int general_profile_space,
                                         boolean isHigherGeneralTierFlag, int generalProfileIdc,
                                         int generalLevelIdc, int[] compatibilityFlags,
                                         int constraintBytes) {

        StringBuilder codecBuilder = new StringBuilder(MediaUtil.format("hvc1.%s%d.%X.%c%d",
                profileSpaces[general_profile_space], generalProfileIdc,
                generalLevelIdc, isHigherGeneralTierFlag ? 'H' : 'L', constraintBytes));
        // Trailing zero flags are left out of the codec string.
        int limit = compatibilityFlags.length;
        // Flags {0x90, 0, 0, 0, 0, 0} stop the scan at limit 1 and append only ".90"; an all-zero
        // array appends nothing.
        while (limit > 0 && compatibilityFlags[limit - 1] == 0) {
            limit--;
        }
        for (int i = 0; i < limit; i++) {
            codecBuilder.append(String.format(".%02X", compatibilityFlags[i]));
        }
        return codecBuilder.toString();
    }

    /**
     * Runs handler on value and, if it throws, passes the wrapped exception with context to the
     * shared handlers instead of rethrowing.
     */
    public static final void deliverOrHandle(Function1 handler, Object value, JobContext context) {
        IllegalStateCheckException handleUncaughtException = invokeSafely(handler, value, null);
        if (handleUncaughtException != null) {
            ExceptionHandlers.handle(context, handleUncaughtException);
        }
    }

    /**
     * If the handler returns normally, previousException comes back unchanged, possibly null.
     */
    public static final IllegalStateCheckException invokeSafely(Function1 handler, Object value, IllegalStateCheckException previousException) {
        IllegalStateCheckException exception = previousException;
        try {
            handler.invoke(value);
        } catch (Throwable cause) {
            // A previous exception whose cause differs gets the new throwable attached as
            // suppressed and is returned. A null previous, or one with the same cause, is replaced
            // below by a fresh exception that names value and wraps the cause.
            if (exception != null && exception.getCause() != cause) {
                ContextRef.addSuppressed(exception, cause);
                return exception;
            }

            exception = new IllegalStateCheckException("Exception in undelivered element handler for " + value, cause);
        }
        return exception;
    }

    /**
     * Returns the value of the first attribute whose name matches exactly, case-sensitively, or
     * null when none matches or the parser has no attributes.
     */
    @Nullable
    public static String findAttributeValue(XmlPullParser parser, String attributeName) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (parser.getAttributeName(i).equals(attributeName)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Event type 3 is XmlPullParser.END_TAG; the tag name must also match exactly.
     */
    public static boolean isEndTag(XmlPullParser parser, String tagName) throws XmlPullParserException {
        return parser.getEventType() == 3 && parser.getName().equals(tagName);
    }

    /**
     * Event type 2 is XmlPullParser.START_TAG; the tag name must also match exactly.
     */
    public static boolean isStartTag(XmlPullParser parser, String tagName) throws XmlPullParserException {
        return parser.getEventType() == 2 && parser.getName().equals(tagName);
    }

    /**
     * Bit 4 of callbackIndex becomes the third argument and bit 8 forces requireTaskBoss to false:
     * 12 passes true and false, while 0 passes false and requireTaskBoss as given.
     */
    public static void showInterstitial(Activity activity, String adUnitId, boolean requireTaskBoss, int callbackIndex) {
        RewardAdHelper.instance.showInterstitial(activity, adUnitId, (callbackIndex & 4) != 0, (callbackIndex & 8) != 0 ? false : requireTaskBoss);
    }

    /**
     * Leniency is forced on for the read and restored in finally, so the caller's setting survives
     * even a failure; memory or stack exhaustion from deeply nested input becomes JsonParseError.
     */
    public static JsonNode readJsonElement(JsonReader jsonReader) throws JsonIOError, DateParseException {
        boolean wasLenient = jsonReader.isLenient();
        jsonReader.setLenient(true);
        try {
            try {
                return JsonStreams.parse(jsonReader);
            } catch (OutOfMemoryError e) {
                throw new JsonParseError("Failed parsing JSON source: " + jsonReader + " to Json", e);
            } catch (StackOverflowError e2) {
                throw new JsonParseError("Failed parsing JSON source: " + jsonReader + " to Json", e2);
            }
        } finally {
            jsonReader.setLenient(wasLenient);
        }
    }

    public static JsonNode parseJson(String json) throws DateParseException {
        StringReader stringReader = new StringReader(json);
        try {
            JsonReader jsonReader = new JsonReader(stringReader);
            JsonNode jsonElement = readJsonElement(jsonReader);
            // After a non-null result, any token before end of document rejects the input, so "1
            // 2" ends in DateParseException; a top-level null result skips this check.
            if (!(jsonElement instanceof JsonNullNode) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new DateParseException("Did not consume the entire document.");
            }
            return jsonElement;
        } catch (MalformedJsonException e) {
            throw new DateParseException(e);
        } catch (IOException e2) {
            throw new JsonIOError(e2);
        } catch (NumberFormatException e3) {
            throw new DateParseException(e3);
        }
    }

    /**
     * Bit 4 of navigationAction drops the callback and bit 2 forces isFirebaseEvent to false: 6
     * passes a null callback and false.
     */
    public static void logEvent(String eventName, boolean isFirebaseEvent, ActivityFallbackCallback callback, int navigationAction) {
        RewardAdHelper.instance.logEvent((navigationAction & 4) != 0 ? null : callback, eventName, (navigationAction & 2) != 0 ? false : isFirebaseEvent);
    }

    /**
     * The successors of a node are the children of its held node; node must be a NodeHolder.
     */
    @Override
    public Iterable iterate(Object node) {
        return ((NodeHolder) node).getNode().children();
    }

    /**
     * Each call creates a new, empty TreeSet, so its elements must be mutually comparable.
     */
    @Override
    public final Object construct() {
        return new TreeSet();
    }

    /**
     * Levels 4 and up (Android INFO and above) always log; debug and verbose depend on the log
     * level set for the FirebaseCrashlytics tag.
     */
    public boolean isLoggable(int level) {
        return 4 <= level || Log.isLoggable("FirebaseCrashlytics", level);
    }

    public void logDebug(String message) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    public void logVerbose(String message) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
    }

    public void logWarning(String message, Exception ex) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", message, ex);
        }
    }

    /**
     * Every track id and type gets a new DiscardingTrackSink, and the arguments are not used; the
     * seek-map and end-of-tracks events below do nothing.
     */
    @Override
    public TrackSink track(int i, int i2) {
        return new DiscardingTrackSink();
    }

    @Override
    public void onEvent(SeekMap seekMap) {
    }

    @Override
    public void endTracks() {
    }

    /**
     * Keys are the toString of each pair's first element, and a repeated key keeps the later
     * value. Any exception, such as a null pair, a null key or a pair shorter than two, ends the
     * loop silently and returns the entries added so far.
     */
    public static HashMap toMap(Object[][] pairs) {
        HashMap map = new HashMap();
        try {
            for (Object[] pair : pairs) {
                map.put(pair[0].toString(), pair[1]);
            }
        } catch (Exception ignored) {
        }
        return map;
    }
}
