/*
 * Its behaviour is chosen by the type passed in. Type 0 takes a resource holding a task list: it
 * reads the status and data and, on success, reads today's date and the stored ignore date. Any
 * other type takes a subscription flag. It stores the flag on the activity, enables the config
 * holder only for non-premium users, gives premium users unlimited ad tickets, starts periodic
 * diamond filling, and marks the check-in as VIP when subscribed.
 */
package com.ixvonix.lib;

import kotlin.text.StringsKt;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.model.Xmas2023CheckInDay;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class PaintingTaskListObserver implements Observer {
    public final PaintingTaskListActivity activity;
    public final int type;

    public PaintingTaskListObserver(PaintingTaskListActivity paintingTaskListActivity, int type) {
        this.type = type;
        this.activity = paintingTaskListActivity;
    }

    @Override
    public final void onChanged(Object object) {
        int premium;
        boolean z = false;
        switch(this.type) {
            case 0: {
                Resource resource = (Resource)object;
                int anchor = PaintingTaskListActivity.DEFAULT_ANCHOR;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // A null resource gives a null status, so the success branch below is skipped.
                LoadState loadState = resource == null ? null : resource.status;
                Objects.toString(loadState);
                if(resource != null) {
                    List list = (List)resource.data;
                    if(list != null) {
                        list.size();
                    }
                }
                if(resource != null) {
                    LoadState status = resource.status;
                    if(status != null && status == LoadState.SUCCESS) {
                        PaintingTaskListActivity paintingTaskListActivity = this.activity;
                        String s = paintingTaskListActivity.getTodayDateString();
                        // Reads the private misc_prefs file. A missing ignore date defaults to an
                        // empty string, and the comparison is case-sensitive because ignoreCase is
                        // false.
                        SharedPreferences sharedPreferences = paintingTaskListActivity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                        if(!StringsKt.equals(sharedPreferences.getString("prefAchieveIgnoreDate", ""), s, false)) {
                            // Nothing more is done for a date not ignored yet.
                        }
                    }
                }
                break;
            }
            default: {
                // Every type other than 0 lands here, so the object must be a Boolean. A null
                // value fails the not-null check below.
                Boolean isSubscribed = (Boolean)object;
                int anchor = PaintingTaskListActivity.DEFAULT_ANCHOR;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(isSubscribed, "isSubscribed");
                this.activity._shouldFillDiamonds = isSubscribed;
                // premium is 1 when subscribed or when the billing model reports premium. The
                // billing model is consulted only when not subscribed, so an unset model throws
                // only in that case.
                if(isSubscribed.booleanValue()) {
                    premium = 1;
                }
                else {
                    BillingViewModel billingViewModel = this.activity.mBillingViewModel;
                    if(billingViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                        throw null;
                    }
                    if(billingViewModel.isPremium()) {
                        premium = 1;
                    }
                    else {
                        premium = 0;
                    }
                }
                // The config holder is enabled only for non-premium users. For example, not
                // subscribed and not premium gives premium 0, which enables it.
                ConfigHolder.instance.setEnabled(premium == 0);
                AdTicketViewModel adTicketViewModel = this.activity.adTicketViewModel;
                if(adTicketViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                    throw null;
                }
                // z repeats the same premium test, so unlimited tickets are always the opposite of
                // the config holder's enabled flag.
                if(isSubscribed.booleanValue()) {
                    z = true;
                }
                else {
                    BillingViewModel billingViewModel = this.activity.mBillingViewModel;
                    if(billingViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                        throw null;
                    }
                    if(billingViewModel.isPremium()) {
                        z = true;
                    }
                }
                adTicketViewModel.setUnlimitedTicket(z);
                this.activity.fillDiamondsPeriodically();
                // Once VIP is set, the method returns early. It is set only when subscribed, is
                // never cleared here, and is not set by billing premium alone.
                if(Xmas2023CheckInDay.Companion.getVip()) {
                    return;
                }
                if(isSubscribed.booleanValue()) {
                    Xmas2023CheckInDay.Companion.setVip(true);
                }
                break;
            }
        }
    }
}
