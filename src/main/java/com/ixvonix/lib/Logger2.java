/*
 * Collects unrelated static helpers keyed on small integer codes, plus two interface methods.
 * Several functions map codes 1 to 7 to named behaviors and per-behavior flags, in the order used
 * by behaviorName and behaviorFromName, and throw NullPointerException through throw null for
 * codes they do not handle. Other helpers build strings, read string sets, fail an emitter or pass
 * messages on. subscribe emits the task ids from every stored unlock record, and apply hands a
 * string to a library static method.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter;
import com.explorestack.protobuf.GeneratedMessageV3;
import com.explorestack.protobuf.LazyStringList;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Logger2 implements CheckedFunction, ObservableSource2 {

    /**
     * Codes are one-based: 1 gives "integrity_detect", 2 gives "app_event_pred", any other nonzero
     * code gives "Unknown", and 0 throws NullPointerException.
     */
    public static final String modelUseCase(int i) {
        if (i == 0) {
            throw null;
        }
        int index = i - 1;
        return index != 0 ? index != 1 ? "Unknown" : "app_event_pred" : "integrity_detect";
    }

    /**
     * Uses the same code order as modelUseCase, but codes other than 0, 1 and 2 return null
     * instead of a fallback string.
     */
    public static final String modelAssetName(int i) {
        if (i == 0) {
            throw null;
        }
        int index = i - 1;
        return index != 0 ? index != 1 ? null : "MTML_APP_EVENT_PRED" : "MTML_INTEGRITY_DETECT";
    }

    @Override
    public final void subscribe(final Emitter emitter) {
        // Runs the query synchronously on the subscribing thread and emits the task ids in the
        // order getAll returns them; an empty table emits an empty list.
        ArrayList arrayList = new ArrayList();
        for (UnlockTaskInfo unlockTaskInfo : (ArrayList<UnlockTaskInfo>) ((TimeDaoImpl) PaintingDataBaseHolder.Companion.getInstance().getTimeDao()).getAll()) {
            arrayList.add(unlockTaskInfo.taskId);
        }
        ((SingleCreate.Emitter) emitter).succeed(arrayList);
    }

    /**
     * Returns the running size plus the tag-free encoded size of the raw element at index.
     */
    public static int addRawStringSize(final LazyStringList lazyStringList, final int index, final int size) {
        return GeneratedMessageV3.computeStringSizeNoTag(lazyStringList.getRaw(index)) + size;
    }

    /**
     * Codes follow behaviorName: true for 1, 4 and 6, false for 2, 3, 5 and 7, and any other code
     * throws NullPointerException. The allows functions below share this shape and code range.
     */
    public static final boolean allowsBrowserLogin(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        if (i == 5) {
            return false;
        }
        if (i == 6) {
            return true;
        }
        if (i != 7) {
            throw null;
        }
        return false;
    }

    /**
     * True only for code 7 (DEVICE_AUTH).
     */
    public static final boolean allowsDeviceAuth(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return false;
        }
        if (i == 5) {
            return false;
        }
        if (i == 6) {
            return false;
        }
        if (i != 7) {
            throw null;
        }
        return true;
    }

    /**
     * True for codes 1, 2 and 6.
     */
    public static final boolean allowsAppLogin(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return false;
        }
        if (i == 5) {
            return false;
        }
        if (i == 6) {
            return true;
        }
        if (i != 7) {
            throw null;
        }
        return false;
    }

    /**
     * True for codes 1 and 2 only.
     */
    public static final boolean allowsNativeLogin(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return false;
        }
        if (i == 5) {
            return false;
        }
        if (i == 6) {
            return false;
        }
        if (i != 7) {
            throw null;
        }
        return false;
    }

    /**
     * True for codes 1, 2, 3 and 6.
     */
    public static final boolean allowsKatanaLogin(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return true;
        }
        if (i == 4) {
            return false;
        }
        if (i == 5) {
            return false;
        }
        if (i == 6) {
            return true;
        }
        if (i != 7) {
            throw null;
        }
        return false;
    }

    /**
     * True for codes 1, 4, 5 and 6.
     */
    public static final boolean allowsWebViewLogin(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        if (i == 5) {
            return true;
        }
        if (i == 6) {
            return true;
        }
        if (i != 7) {
            throw null;
        }
        return false;
    }

    /**
     * Codes 1 and 3 open an object and codes 2 and 4 open an array. closingBracket uses the same
     * codes, so both brackets for one code always match.
     */
    public static final char openingBracket(int i) {
        if (i == 1 || i == 3) {
            return '{';
        }
        if (i == 2 || i == 4) {
            return '[';
        }
        throw null;
    }

    public static final char closingBracket(int i) {
        if (i == 1 || i == 3) {
            return '}';
        }
        if (i == 2 || i == 4) {
            return ']';
        }
        throw null;
    }

    /**
     * Returns the code minus two for codes 1 to 4, so 1 gives -1 and 4 gives 2.
     */
    public static final int shiftedOrdinal(int i) {
        if (i == 1) {
            return -1;
        }
        if (i == 2) {
            return 0;
        }
        if (i == 3) {
            return 1;
        }
        if (i != 4) {
            throw null;
        }
        return 2;
    }

    /**
     * capacity only sizes the builder up front; longer results still fit.
     */
    public static String appendInt(int capacity, String str, int value) {
        return new StringBuilder(capacity).append(str).append(value).toString();
    }

    /**
     * A null message is appended as the text "null".
     */
    public static String appendMessage(Exception exc, StringBuilder sb) {
        sb.append(exc.getMessage());
        return sb.toString();
    }

    public static String concatNumbers(String str, int expirationTime, String str3, int length) {
        return str + expirationTime + str3 + length;
    }

    /**
     * Returns the builder rather than a string so callers can keep appending.
     */
    public static StringBuilder buildNumbers(String str, int expirationTime, String str3, int length, String str5) {
        return new StringBuilder().append(str).append(expirationTime).append(str3).append(length).append(str5);
    }

    public static Set getStringSet(SharedPreferences sharedPreferences, String str) {
        // A missing key yields a new empty LinkedHashSet rather than null.
        return sharedPreferences.getStringSet(str, new LinkedHashSet());
    }

    public static void checkContextParameter(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, str);
        new LinkedHashMap();
    }

    /**
     * Fails the emitter with a plain Throwable that carries only the message.
     */
    public static void failWith(String str, SingleCreate.Emitter orig) {
        orig.fail(new Throwable(str));
    }

    public static void logError(String str, Throwable th, String str3) {
        // Passes str3 first, then str joined with th's string form.
        com.mbridge.msdk.foundation.tools.aa.d(str3, str + th);
    }

    public static void appendAndLog(StringBuilder sb, String str, GoogleAdManagerMediationAdapter googleAdManagerMediationAdapter) {
        sb.append(str);
        // Logs the builder's whole content, including anything appended before this call.
        googleAdManagerMediationAdapter.log(sb.toString());
    }

    public static void appendThree(StringBuilder sb, String str, String str3, String str4) {
        sb.append(str);
        sb.append(str3);
        sb.append(str4);
    }

    public static void appendFour(StringBuilder sb, String str, String str3, String str4, String str5) {
        sb.append(str);
        sb.append(str3);
        sb.append(str4);
        sb.append(str5);
    }

    public static final String behaviorName(int i) {
        if (i == 1) {
            return "NATIVE_WITH_FALLBACK";
        }
        if (i == 2) {
            return "NATIVE_ONLY";
        }
        if (i == 3) {
            return "KATANA_ONLY";
        }
        if (i == 4) {
            return "WEB_ONLY";
        }
        if (i == 5) {
            return "WEB_VIEW_ONLY";
        }
        if (i == 6) {
            return "DIALOG_ONLY";
        }
        if (i != 7) {
            throw null;
        }
        return "DEVICE_AUTH";
    }

    /**
     * Unlike the other maps this never throws. Codes 1 to 4 give GLOBAL_OFF, ALL, WIFI_ONLY and
     * UNMETERED, and any other code gives the four-letter string "null", not a null reference.
     */
    public static final String policyName(int i) {
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? "null" : "UNMETERED" : "WIFI_ONLY" : "ALL" : "GLOBAL_OFF";
    }

    /**
     * Inverse of behaviorName, so behaviorFromName(behaviorName(i)) returns i for codes 1 to 7.
     * Matching is exact and case-sensitive, and any other name throws IllegalArgumentException.
     */
    public static final int behaviorFromName(final String value) {
        if (value == null) {
            throw new NullPointerException("Name is null");
        }
        if (value.equals("NATIVE_WITH_FALLBACK")) {
            return 1;
        }
        if (value.equals("NATIVE_ONLY")) {
            return 2;
        }
        if (value.equals("KATANA_ONLY")) {
            return 3;
        }
        if (value.equals("WEB_ONLY")) {
            return 4;
        }
        if (value.equals("WEB_VIEW_ONLY")) {
            return 5;
        }
        if (value.equals("DIALOG_ONLY")) {
            return 6;
        }
        if (value.equals("DEVICE_AUTH")) {
            return 7;
        }
        throw new IllegalArgumentException("No enum constant com.facebook.login.LoginBehavior.".concat(value));
    }

    @Override
    public Object apply(Object obj) {
        // The argument must be a String; it goes to a static method of CompanionAdsParser, whose
        // result is returned.
        return CompanionAdsParser.c((String) obj);
    }
}
