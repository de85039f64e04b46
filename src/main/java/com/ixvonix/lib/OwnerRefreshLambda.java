/*
 * A no-argument function that refreshes the delegate of the DownloadQueue it was made with and
 * returns Unit.
 */
package com.ixvonix.lib;

import kotlin.Unit;

public final class OwnerRefreshLambda extends LambdaBase implements Function0 {
   public final DownloadQueue owner;

   public OwnerRefreshLambda(DownloadQueue owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      this.owner.delegate.refresh();
      return Unit.INSTANCE;
   }
}
