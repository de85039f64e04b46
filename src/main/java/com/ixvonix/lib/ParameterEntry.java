/*
 * Describes a parameter entry parsed from JSON and keeps every parsed entry in one static set.
 * parseAll walks each key of the given object and reads the nested object's "k" and "v" strings.
 * It adds an entry holding the key as bounds, "k" split on commas as verticalCenter and "v" as
 * parent. getKey and parseAll both run under CrashShield: once the instance or class is flagged as
 * crashing they return null or do nothing, and any Throwable goes to handleThrowable instead of
 * propagating.
 */
package com.ixvonix.lib;

import androidx.annotation.RestrictTo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ParameterEntry {
    public String parent;
    public String bounds;
    public List<String> verticalCenter;

    public ParameterEntry(String bounds, List<String> vertivalcenter, String parent) {
        this.bounds = bounds;
        this.verticalCenter = vertivalcenter;
        this.parent = parent;
    }

    public final String getKey() {
        if (CrashShield.isObjectCrashing(this)) {
            return null;
        } else {
            try {
                return this.bounds;
            } catch (Throwable e) {
                CrashShield.handleThrowable(this, e);
                return null;
            }
        }
    }

    /**
     * Entries are compared by identity because equals is not overridden, so each parseAll call
     * adds new objects even for keys seen before.
     */
    public static final HashSet entries = new HashSet<>();

    public static void parseAll(JSONObject dev) {
        if (CrashShield.isObjectCrashing(ParameterEntry.class)) {
            return;
        }
        try {
            Iterator names = dev.keys();
            while (names.hasNext()) {
                String dev_key = (String) names.next();
                JSONObject device_item = dev.optJSONObject(dev_key);
                // Keys whose value is not a JSON object are skipped.
                if (device_item == null) {
                    continue;
                }
                String item_dev = device_item.optString("k");
                String value = device_item.optString("v");
                // optString returns an empty string for a missing "k", so such keys are skipped. A
                // missing "v" still yields an entry whose parent is empty.
                if (item_dev.isEmpty()) {
                    continue;
                }
                entries.add(new ParameterEntry(
                        dev_key, Arrays.asList(item_dev.split(",")), value
                ));
            }
        } catch (Throwable e) {
            CrashShield.handleThrowable(ParameterEntry.class, e);
        }
    }
}
