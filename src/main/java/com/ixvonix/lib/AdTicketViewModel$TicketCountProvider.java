/*
 * Returns, each time it is invoked with no arguments, the ticketCount of the state currently held
 * by AdTicketStore.store. AdTicketViewModel passes the shared INSTANCE to LazyFactory.lazy.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;

public final class AdTicketViewModel$TicketCountProvider extends KotlinLambda implements Function0 {
   public static final AdTicketViewModel$TicketCountProvider INSTANCE = new AdTicketViewModel$TicketCountProvider();

   public AdTicketViewModel$TicketCountProvider() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return ((AdTicketState)AdTicketStore.store.getValue()).ticketCount;
   }
}
