/*
 * A timeline of exactly one window and one period, both lasting durationUs, with the period at
 * window position 0. Instances from this constructor are never dynamic, carry no tag, and hold the
 * same sentinel in all three wall-clock fields. PERIOD_ID is the only period uid. getIndexOfPeriod
 * maps it to 0, and getPeriod sets it only when ids are requested.
 */
package com.ixvonix.lib;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class SinglePeriodTimeline extends Timeline {
   /**
    * Shared by all instances, so a period uid from one instance also matches any other.
    */
   public static final Object PERIOD_ID = new Object();
   public final long durationUs;
   public final long elapsedOffsetMs;
   public final boolean isDynamic;
   public final boolean isSeekable;
   @Nullable
   public final MediaItem.LiveConfiguration liveConfig;
   @Nullable
   public final MediaItem mediaItem;
   public final long presentationStartMs;
   @Nullable
   public final Object tag;
   public final long windowDurationUs;
   public final long windowStartMs;

   static {
      MediaItem.Builder builder = new MediaItem.Builder();
      builder.mediaId = "SinglePeriodTimeline";
      builder.uri = Uri.EMPTY;
      builder.build();
   }

   public SinglePeriodTimeline(long durationUs, boolean isSeekable, boolean useLiveConfiguration, MediaItem mediaItem) {
      this.presentationStartMs = -9223372036854775807L;
      this.windowStartMs = -9223372036854775807L;
      this.elapsedOffsetMs = -9223372036854775807L;
      this.durationUs = durationUs;
      this.windowDurationUs = durationUs;
      this.isSeekable = isSeekable;
      this.isDynamic = false;
      this.tag = null;
      // Calling getClass on a null media item throws NullPointerException, so the constructor
      // rejects null.
      mediaItem.getClass();
      this.mediaItem = mediaItem;
      this.liveConfig = useLiveConfiguration ? mediaItem.liveConfiguration : null;
   }

   @Override
   public final int getIndexOfPeriod(Object uid) {
      int index;
      // Any other uid, including null, gives -1.
      if(PERIOD_ID.equals(uid)) {
         index = 0;
      } else {
         index = -1;
      }

      return index;
   }

   @Override
   public final Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
      // The index is checked against a count of 1, the single period.
      CommonUtils.checkIndex(periodIndex, 1);
      Object uid;
      if(setIds) {
         uid = PERIOD_ID;
      } else {
         uid = null;
      }

      period.set(null, uid, 0, this.durationUs, 0L, AdPlaybackState.NONE, false);
      return period;
   }

   @Override
   public final int getWindowCount() {
      return 1;
   }

   @Override
   public final Object getUidOfPeriod(int periodIndex) {
      CommonUtils.checkIndex(periodIndex, 1);
      return PERIOD_ID;
   }

   @Override
   public final Timeline.Window getWindow(int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
      CommonUtils.checkIndex(windowIndex, 1);
      // isDynamic is always false from this constructor, so the default position stays 0. A
      // dynamic window would use the projection, or the sentinel when it passes the end, such as
      // 12 s into a 10 s window.
      boolean isDynamic = this.isDynamic;
      long defaultPositionUs = 0L;
      if(isDynamic && defaultPositionProjectionUs != 0L) {
         long windowDurationUs = this.windowDurationUs;
         if(windowDurationUs == -9223372036854775807L) {
            defaultPositionProjectionUs = -9223372036854775807L;
         } else {
            defaultPositionProjectionUs += 0L;
            if(defaultPositionProjectionUs > windowDurationUs) {
               defaultPositionProjectionUs = -9223372036854775807L;
            }
         }

         defaultPositionUs = defaultPositionProjectionUs;
      }

      // The window covers period indexes 0 to 0 and starts at position 0 of its period.
      window.set(Timeline.Window.SINGLE_WINDOW_UID, this.mediaItem, this.tag, this.presentationStartMs, this.windowStartMs, this.elapsedOffsetMs, this.isSeekable, this.isDynamic, this.liveConfig, defaultPositionUs, this.windowDurationUs, 0, 0, 0L);
      return window;
   }

   @Override
   public final int getPeriodCount() {
      return 1;
   }
}
