/*
 * Adapts a font load result to a single-method callback. On success the loaded typeface is
 * forwarded; on failure the typeface given at construction is forwarded instead, so the callback
 * gets a typeface either way. Setting cancelled suppresses both paths.
 */
package com.ixvonix.lib;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class TypefaceCallback extends oi4 {
    // Checked before each delivery; once true, every later result is dropped.
    public boolean cancelled;
    public final Typeface typeface;
    public final TypefaceLoadCallback callback;

    public TypefaceCallback(TypefaceLoadCallback typefaceLoadCallback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = typefaceLoadCallback;
    }

    // On failure the preset typeface is delivered instead, unless cancelled.
    @Override
    public final void a(int i) {
        Typeface typeface = this.typeface;
        if (!cancelled) {
            callback.onTypefaceLoaded(typeface);
        }
    }

    @Override
    public final void b(Typeface typeface, boolean z) {
        if (!cancelled) {
            callback.onTypefaceLoaded(typeface);
        }
    }

    public interface TypefaceLoadCallback {
        void onTypefaceLoaded(Typeface typeface);
    }
}
