/*
 * Turns a JSONObject into an Android Bundle by walking its keys and storing each value with a
 * typed Bundle put. A static table maps a value's exact runtime class to a setter, so dispatch
 * needs no instanceof chain. Nested objects recurse into child Bundles, and null values are
 * skipped. The table is filled once in the static block and read on every conversion.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BundleConverters {
    /**
     * Raw map from exact Class to BundleValueSetter. Lookup uses getClass(), so a subclass, or a
     * type not put here such as Float, finds no setter and makes toBundle throw.
     */
    public static final HashMap converters = new HashMap<>();

    /**
     * Writes one value under a key; each setter casts the value to the class it is registered for.
     */
    public interface BundleValueSetter {
        void put(Bundle bundle, String key, Object value) throws JSONException;
    }

    static {
        converters.put(Boolean.class, new BundleValueSetter() {
            @Override
            public void put(Bundle bundle, String key, Object value) throws JSONException {
                bundle.putBoolean(key, ((Boolean) value).booleanValue());
            }
        });
        converters.put(Integer.class, new BundleValueSetter() {
            @Override
            public void put(Bundle bundle, String key, Object value) throws JSONException {
                bundle.putInt(key, ((Integer) value).intValue());
            }
        });
        converters.put(Long.class, new BundleValueSetter() {
            @Override
            public void put(Bundle bundle, String key, Object value) throws JSONException {
                bundle.putLong(key, ((Long) value).longValue());
            }
        });
        converters.put(Double.class, new BundleValueSetter() {
            @Override
            public void put(Bundle bundle, String key, Object value) throws JSONException {
                bundle.putDouble(key, ((Double) value).doubleValue());
            }
        });
        converters.put(String.class, new BundleValueSetter() {
            @Override
            public void put(Bundle bundle, String key, Object value) throws JSONException {
                bundle.putString(key, (String) value);
            }
        });
        // A String[] value finds this setter and is rejected here with its own message, rather
        // than with the generic unsupported-type error.
        converters.put(String[].class, new BundleValueSetter() {
            @Override
            public void put(Bundle bundle, String key, Object value) throws JSONException {
                throw new IllegalArgumentException("Unexpected type from JSON");
            }
        });
        // A JSON array becomes an ArrayList<String> and every element must be a String: ["a","b"]
        // stores a two-item list, while ["a",1] throws on the Integer and stores nothing, as does
        // a JSONObject.NULL element.
        converters.put(JSONArray.class, new BundleValueSetter() {
            @Override
            public void put(Bundle bundle, String key, Object value) throws JSONException {
                JSONArray array = (JSONArray) value;
                ArrayList<String> list = new ArrayList<>();
                // An empty array still stores an empty list, so the key is present in the Bundle.
                if (array.length() == 0) {
                    bundle.putStringArrayList(key, list);
                    return;
                }
                int i = 0;
                while (i < array.length()) {
                    Object element = array.get(i);
                    if (element instanceof String) {
                        list.add((String) element);
                        i++;
                    } else {
                        throw new IllegalArgumentException("Unexpected type in an array: " + element.getClass());
                    }
                }
                bundle.putStringArrayList(key, list);
            }
        });
    }

    /**
     * Builds a fresh Bundle. For {"n":1,"s":"x","o":{"b":true}} it stores n with putInt, s with
     * putString, and o as a child Bundle holding b via putBoolean. Any unsupported value throws,
     * and the partly filled Bundle is dropped.
     */
    public static Bundle toBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            // Keys whose value is JSONObject.NULL are left out of the Bundle rather than stored as
            // null.
            if (!(value == null || value == JSONObject.NULL)) {
                if (value instanceof JSONObject) {
                    bundle.putBundle(key, toBundle((JSONObject) value));
                } else {
                    BundleValueSetter bundleValueSetter = (BundleValueSetter) converters.get(value.getClass());
                    if (bundleValueSetter != null) {
                        bundleValueSetter.put(bundle, key, value);
                    } else {
                        throw new IllegalArgumentException("Unsupported type: " + value.getClass());
                    }
                }
            }
        }
        return bundle;
    }
}
