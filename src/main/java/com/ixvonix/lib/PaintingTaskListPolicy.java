package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;

/**
 * Guide task with priority 30 that shows the rate-us flow while
 * PaintingTaskListFragment.needsRefresh is set.
 */
public final class PaintingTaskListPolicy implements GuideTask {
   @Override
   public final void execute() {
      TaskFlowTracker.INSTANCE.getClass();
      RateUsFlow.show();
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
