/*
 * Exposes the ad-ticket count and the unlimited-ticket flag, both taken from AdTicketStore when
 * the view model is built. The count methods read the ticketCount LiveData, and every count change
 * goes through saveTicketCount. That method writes to the store and then asks LoginManager to
 * sync. The unlimited flag is kept in shared preferences and posted to the store's LiveData.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;

/**
 * Ad ticket state. Every read and write is gated by ModuleFlags.enableAdTicket; when it is off, no
 * ticket is reported and changes are ignored.
 */
public final class AdTicketViewModel extends AndroidViewModel {
   public final Application application;
   public final MutableLiveData<Integer> ticketCount;
   public final MutableLiveData<Boolean> unlimitedTicket;

   public AdTicketViewModel(Application appContext) {
      super(appContext);
      Intrinsics.checkNotNullParameter(appContext, "appContext");
      this.application = appContext;
      // Both lazies are read on the next lines, so the fields get the store's objects at
      // construction rather than on first use.
      Lazy ticketCountLazy = LazyFactory.lazy(AdTicketViewModel$TicketCountProvider.INSTANCE);
      Lazy unlimitedTicketLazy = LazyFactory.lazy(AdTicketViewModel$UnlimitedTicketProvider.INSTANCE);
      this.ticketCount = (MutableLiveData)ticketCountLazy.getValue();
      this.unlimitedTicket = (MutableLiveData)unlimitedTicketLazy.getValue();
   }

   /**
    * A missing count counts as 0. With no value and amount 3 the saved count is 3, and with 5 and
    * amount -2 it is 3.
    */
   public final void addTickets(int amount) {
      Boolean enabled = ModuleFlags.enableAdTicket;
      Intrinsics.checkNotNullExpressionValue(enabled, "enableAdTicket");
      if(enabled.booleanValue()) {
         Number count = this.ticketCount.getValue();
         if(count == null) {
            count = Integer.valueOf(0);
         }

         this.saveTicketCount(count.intValue() + amount);
      }
   }

   /**
    * Uses a ticket only when the count is at least 1. A count of 2 becomes 1 and true is returned,
    * while 0 or no value returns false without a write.
    */
   public final boolean consumeTicket() {
      Boolean enabled = ModuleFlags.enableAdTicket;
      Intrinsics.checkNotNullExpressionValue(enabled, "enableAdTicket");
      if(!enabled.booleanValue()) {
         return false;
      } else {
         Number count = this.ticketCount.getValue();
         if(count == null) {
            count = Integer.valueOf(0);
         }

         int current = count.intValue();
         if(current >= 1) {
            this.saveTicketCount(current - 1);
            return true;
         } else {
            return false;
         }
      }
   }

   public final boolean hasTicket() {
      Boolean enabled = ModuleFlags.enableAdTicket;
      Intrinsics.checkNotNullExpressionValue(enabled, "enableAdTicket");
      if(!enabled.booleanValue()) {
         return false;
      } else {
         Number count = this.ticketCount.getValue();
         if(count == null) {
            count = Integer.valueOf(0);
         }

         return count.intValue() >= 1;
      }
   }

   /**
    * The store is updated before the sync is requested, so the sync starts only after the new
    * count is in place.
    */
   public final void saveTicketCount(int count) {
      Boolean enabled = ModuleFlags.enableAdTicket;
      Intrinsics.checkNotNullExpressionValue(enabled, "enableAdTicket");
      if(enabled.booleanValue()) {
         AdTicketStore.setTicketCount(count);
            Context applicationContext = this.application.getApplicationContext();
         Intrinsics.checkNotNullExpressionValue(applicationContext, "appContext.applicationContext");
         LoginManager.syncData(applicationContext, "type_ad_ticket");
      }
   }

   /**
    * Unlike the count methods, this one does not check enableAdTicket. The preference is written
    * only when it differs, but the value is always posted, and postValue lets observers receive it
    * later on the main thread.
    */
   public final void setUnlimitedTicket(boolean unlimited) {
      Application context = this.application;
      Intrinsics.checkNotNullParameter(context, "context");
      if(PrefsUtil.getBoolean(context, "prefGrantUnlimitedAdTicket", false) != unlimited) {
         PrefsUtil.putBoolean(context, "prefGrantUnlimitedAdTicket", unlimited);
      }

      AdTicketStore.unlimitedTicket.postValue(unlimited);
   }
}
