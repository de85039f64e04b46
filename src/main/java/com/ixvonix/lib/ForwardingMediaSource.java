/*
 * Wraps one child MediaSource and passes its media item, initial timeline and single-window answer
 * straight through. Preparing stores the transfer listener, makes a handler for the current
 * thread's looper, then prepares the child. The child's ids, times and window indices are reported
 * unchanged, and each child timeline update goes to onChildTimelineChanged.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public abstract class ForwardingMediaSource extends CompositeMediaSource {
   public final MediaSource source;

   public ForwardingMediaSource(MediaSource source) {
      this.source = source;
   }

   @Override
   public final MediaItem getMediaItem() {
      return this.source.getMediaItem();
   }

   @Override
   @Nullable
   public final Timeline getInitialTimeline() {
      return this.source.getInitialTimeline();
   }

   @Override
   public final boolean isSingleWindow() {
      return this.source.isSingleWindow();
   }

   public void prepareWrappedSource() {
      // The single child is registered with a null id, which the mapping methods below never read.
      this.prepareChildSource(null, this.source);
   }

   @Nullable
   public MediaSource.MediaPeriodId adjustPeriodId(MediaSource.MediaPeriodId mediaPeriodId) {
      return mediaPeriodId;
   }

   public abstract void onChildTimelineChanged(Timeline timeline);

   @Override
   public final void prepareSourceInternal(@Nullable TransferListener transferListener) {
      this.mediaTransferListener = transferListener;
      this.eventHandler = Util.createHandlerForCurrentLooper(null);
      this.prepareWrappedSource();
   }

   @Override
   @Nullable
   public final MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(Object childId, MediaSource.MediaPeriodId mediaPeriodId) {
      return this.adjustPeriodId(mediaPeriodId);
   }

   @Override
   public final long getMediaTimeForChildMediaTime(Object childId, long mediaTimeMs) {
      return mediaTimeMs;
   }

   @Override
   public final int getWindowIndexForChildWindowIndex(Object childId, int windowIndex) {
      return windowIndex;
   }

   @Override
   public final void onChildSourceInfoRefreshed(Object childId, MediaSource mediaSource, Timeline timeline) {
      this.onChildTimelineChanged(timeline);
   }
}
