/*
 * Turns a loaded bitmap into a 720x360 banner for the theme detail screen. Glide hands the image
 * to onResourceReady, which draws a centred 2:1 band into a new bitmap, clears a rounded strip
 * along the bottom and sets the result on the activity's banner view.
 */
package com.norsalix.art.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvonix.lib.DisplayUtils;

public final class BannerBitmapTarget extends CustomTarget<Bitmap> {
    public final ThemeDetailActivity activity;

    public BannerBitmapTarget(ThemeDetailActivity themeDetailActivity) {
        this.activity = themeDetailActivity;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The output is fixed at 720 by 360, the same 2:1 ratio as the cropped band, so the band
        // scales without stretching.
        Bitmap createBitmap = Bitmap.createBitmap(720, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Crop a 2:1 band from the vertical centre of the source image
        int height = (bitmap.getHeight() / 2) - (bitmap.getWidth() / 4);
        // Example: a 1000x1200 source gives a top of 600 - 250 = 350, so rows 350 to 850, 1000
        // wide and 500 tall, are scaled into the 720x360 target.
        canvas.drawBitmap(bitmap, new Rect(0, height, bitmap.getWidth(), height + (bitmap.getWidth() / 2)), new Rect(0, 0, createBitmap.getWidth(), createBitmap.getHeight()), new Paint());
        float dpToPx = DisplayUtils.dpToPx(10.0f);
        // Clear a rounded strip along the bottom edge
        RectF rectF = new RectF(0.0f, ((float) createBitmap.getHeight()) - dpToPx, (float) createBitmap.getWidth(), ((float) createBitmap.getHeight()) + dpToPx);
        Paint paint = new Paint();
        // CLEAR mode erases the pixels the shape covers instead of painting them, leaving them
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The rectangle runs 10dp below the bitmap, so only its upper half lands inside. The
        // bottom 10dp strip is cleared except the small corner areas outside its rounded ends.
        canvas.drawRoundRect(rectF, dpToPx, dpToPx, paint);
        AppCompatImageView appCompatImageView = this.activity.ivBanner;
        appCompatImageView.setImageBitmap(createBitmap);
    }

    /**
     * Nothing needs releasing here, because the banner shows the new bitmap built in
     * onResourceReady.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
