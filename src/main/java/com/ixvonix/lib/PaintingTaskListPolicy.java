package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;

/**
 * Guide task with priority 30 that runs while a link's gift is pending
 * (PaintingTaskListFragment.needsRefresh): the queue moves on, and the gift dialog shows once its
 * list arrives.
 */
public final class PaintingTaskListPolicy implements GuideTask {
   @Override
   public final void execute() {
      PopupQueue.showNext();
   }

   @Override
   public final int getPriority() {
      return 30;
   }

   @Override
   public final boolean shouldRun() {
      return PaintingTaskListFragment.needsRefresh;
   }
}
