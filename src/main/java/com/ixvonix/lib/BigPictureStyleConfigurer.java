/*
 * Holds a title, summary text, a big picture and a large icon, and when invoked copies them into
 * the given h93.a receiver's fields a, b, e and c in that order, returning Unit.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import android.graphics.Bitmap;

public final class BigPictureStyleConfigurer extends Lambda implements Function1<h93.a, Unit> {
    public final Bitmap $bigPicture;
    public final Bitmap $largeIcon;
    public final String $summaryText;
    public final String $title;

    /**
     * Argument order is title, summary, picture, icon; the strings and bitmaps are kept as
     * references.
     */
    public BigPictureStyleConfigurer(String str, String str2, Bitmap bitmap, Bitmap bitmap2) {
        super(1);
        this.$title = str;
        this.$summaryText = str2;
        this.$bigPicture = bitmap;
        this.$largeIcon = bitmap2;
    }

    @Override
    public final Unit invoke(h93.a aVar) {
        h93.a asBigPicture = aVar;
        Intrinsics.f(asBigPicture, "$this$asBigPicture");
        asBigPicture.a = this.$title;
        asBigPicture.b = this.$summaryText;
        asBigPicture.e = this.$bigPicture;
        asBigPicture.c = this.$largeIcon;
        return Unit.INSTANCE;
    }
}
