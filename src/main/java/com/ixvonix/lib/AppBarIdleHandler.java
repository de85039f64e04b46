/*
 * Runs once when its message queue goes idle and registers an offset listener on the owning
 * fragment's app bar. For each change, the listener stores the vertical offset in the fragment
 * before refreshing the scroll-to-top button.
 */
package com.ixvonix.lib;

import android.os.MessageQueue;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarIdleHandler implements MessageQueue.IdleHandler {
   public final PaintingTaskListContainerFragment owner;

   public AppBarIdleHandler(PaintingTaskListContainerFragment owner) {
      this.owner = owner;
   }

   @Override
   public final boolean queueIdle() {
      PaintingTaskListContainerFragment fragment = this.owner;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      AppBarLayout appBar = fragment.appBarLayout;
      if(appBar != null) {
         // The scroll-to-top button follows how far the app bar has moved.
         appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, offset) -> {
            fragment.setVerticalOffset(offset);
            fragment.updateScrollToTopButton();
         });
         // Returning false removes this handler from the queue, so the listener is added only
         // once.
         return false;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("appBar");
         throw null;
      }
   }
}
