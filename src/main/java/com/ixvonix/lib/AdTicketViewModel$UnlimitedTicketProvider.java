/*
 * Returns the shared AdTicketStore.unlimitedTicket object when invoked. AdTicketViewModel hands
 * the stateless INSTANCE to LazyFactory.lazy to fill its unlimitedTicket field.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;

public final class AdTicketViewModel$UnlimitedTicketProvider extends KotlinLambda implements Function0 {
   public static final AdTicketViewModel$UnlimitedTicketProvider INSTANCE = new AdTicketViewModel$UnlimitedTicketProvider();

   public AdTicketViewModel$UnlimitedTicketProvider() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return AdTicketStore.unlimitedTicket;
   }
}
