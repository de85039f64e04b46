/*
 * Gives BidMachine its contexts. getContext and getApplicationContext both return the application
 * context of the constructor argument, while getActivity asks ActivityTracker for the top activity
 * on every call and may return null.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.ContextProvider;

public final class AppContextProvider2 implements ContextProvider {
   @NonNull
   private final Context applicationContext;

   public AppContextProvider2(@NonNull Context context) {
      this.applicationContext = context.getApplicationContext();
   }

   @Override
   @Nullable
   public Activity getActivity() {
      return ActivityTracker.getTopActivity();
   }

   @Override
   @NonNull
   public Context getApplicationContext() {
      return this.applicationContext;
   }

   @Override
   @NonNull
   public Context getContext() {
      return this.applicationContext;
   }
}
