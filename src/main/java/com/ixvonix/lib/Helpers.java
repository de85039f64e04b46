/*
 * Gathers small static helpers: conversion between result codes 1 to 3 and their names, flag and
 * arithmetic shortcuts, StringBuilder and logging one-liners, a protobuf string write and a
 * preference read. The instance side is a listener action that sends each listener it is applied
 * to a start signal followed at once by a finish signal. The static helpers share no state, so
 * they can be called in any order.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.explorestack.protobuf.CodedOutputStream;
import com.explorestack.protobuf.GeneratedMessageV3;
import com.explorestack.protobuf.LazyStringList;
import com.ironsource.mediationsdk.logger.IronLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.Set;

public final class Helpers implements ListenerGroup.Action {

    public Helpers(EventListener.EventInfo eventInfo, int kind) {}

    /**
     * ORs the three inputs together and sets bit 0x80. For example, 0x01, 0x10 and 0x04 give 0x95.
     */
    public static int combineFlags(int base, int mode, int size) {
        return base | mode | size | 0 | 0x80;
    }

    /**
     * Maps 1, 2 and 3 to upper-case names. Any other code ends in a NullPointerException from
     * throw null.
     */
    public static String codeToName(int code) {
        switch (code) {
            case 1:
                return "SUCCESS";
            case 2:
                return "CANCEL";
            case 3:
                return "ERROR";
            default:
                throw null;
        }
    }

    /**
     * Lower-case counterpart of codeToName, with the same valid range and the same failure for
     * other codes.
     */
    public static String statusName(int code) {
        switch (code) {
            case 1:
                return "success";
            case 2:
                return "cancel";
            case 3:
                return "error";
            default:
                throw null;
        }
    }

    /**
     * Inverse of codeToName. Matching is exact and case-sensitive, so "success" is rejected with
     * IllegalArgumentException.
     */
    public static int nameToCode(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("SUCCESS")) {
            return 1;
        }
        if (name.equals("CANCEL")) {
            return 2;
        }
        if (name.equals("ERROR")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant com.facebook.login.LoginClient.Result.Code.".concat(name));
    }

    @Override
    public void invoke(Object obj) {
        // Start and finish are sent back to back, so the listener sees an event with no work
        // between the two calls.
        EventListener listener = (EventListener) obj;
        listener.onEventStarted();
        listener.onEventFinished();
    }

    /**
     * Yields exactly one built-in service. A failure while building it is rethrown as
     * ServiceConfigurationError, the error type the JDK uses for failed service loading.
     */
    public static Iterator<PluginService> loadServices() {
        try {
            return Arrays.asList(new PluginService[]{new BuiltinPluginService()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static String appendTwoStrings(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static void appendWithSeparator(StringBuilder sb, String first, char separator, String second) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
    }

    /**
     * The checked value is not appended; the new builder holds only the prefix.
     */
    public static StringBuilder newBuilderWith(String value, String expression, String prefix) {
        Intrinsics.e(value, expression);
        return new StringBuilder().append(prefix);
    }

    public static void logVerbose(String prefix, String message, IronLog ironLog) {
        ironLog.verbose(prefix + message);
    }

    public static void configureWindow(int color, Window window, int feature) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        window.requestFeature(feature);
    }

    /**
     * The suffix stays in the caller's builder after the message is logged.
     */
    public static void logBuilt(StringBuilder sb, String suffix, GoogleMediationAdapter googleMediationAdapter) {
        sb.append(suffix);
        googleMediationAdapter.log(sb.toString());
    }

    public static void reportError(Exception exception, com.inmobi.media.z2 reporter) {
        reporter.a(new com.inmobi.media.z1(exception));
    }

    /**
     * Subtracts the combined share from the total. For example, first 2, second 3, factor 10 and
     * total 100 give 100 - 50 = 50.
     */
    public static int computeRemainder(int first, int second, int factor, int total) {
        return total - ((first + second) * factor);
    }

    public static String appendLongAndString(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Writes the raw element at the index under the given field number, then returns the running
     * size plus delta. The delta comes from the caller and is not measured here.
     */
    public static int writeRepeatedString(LazyStringList list, int index, CodedOutputStream output, int fieldNumber, int size, int delta) throws IOException {
        GeneratedMessageV3.writeString(output, fieldNumber, list.getRaw(index));
        return size + delta;
    }

    /**
     * The stored string set, or an empty set when there is none. The returned set belongs to the
     * preferences: copy it before changing it.
     */
    public static Set<String> getStringSetPref(SharedPreferences prefs, String key) {
        // A null default lets an absent key be told apart from a stored set.
        Set<String> set = prefs.getStringSet(key, null);
        return set == null ? new HashSet<>() : set;
    }
}
