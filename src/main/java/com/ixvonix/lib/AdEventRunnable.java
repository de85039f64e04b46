/*
 * Packs a deferred call into a Runnable: a kind code chooses which of three static callbacks run()
 * invokes, and the target, flag and two arguments are passed to it unchanged. The four-argument
 * constructor always sets kind 1. The five-argument one accepts any kind: 0 and 1 map to their
 * cases, and every other value falls to the MRAIDPresenter call.
 */
package com.ixvonix.lib;

import com.applovin.impl.privacy.a.c;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.vungle.ads.internal.presenter.MRAIDPresenter;

public final class AdEventRunnable implements Runnable {
   public final int kind;
   public final boolean flag;
   public final Object arg1;
   public final Object arg2;
   public final Object target;

   public AdEventRunnable(boolean flag, MaxAdListener listener, MaxAd ad, MaxError error) {
      this.kind = 1;
      this.flag = flag;
      this.target = listener;
      this.arg1 = ad;
      this.arg2 = error;
   }

   public AdEventRunnable(Object target, boolean flag, Object arg1, Object arg2, int kind) {
      this.kind = kind;
      this.target = target;
      this.flag = flag;
      this.arg1 = arg1;
      this.arg2 = arg2;
   }

   /**
    * Each case casts the stored fields to the types it expects, so a kind paired with the wrong
    * argument types fails with a ClassCastException only when run() executes.
    */
   public final void run() {
      switch(this.kind) {
      case 0:
         com.applovin.impl.sdk.n.d((com.applovin.impl.sdk.n)this.target, this.flag, (com.applovin.impl.sdk.x)this.arg1, (c)this.arg2);
         return;
      case 1:
         com.applovin.impl.sdk.utils.m.E(this.flag, (MaxAdListener)this.target, (MaxAd)this.arg1, (MaxError)this.arg2);
         return;
      default:
         MRAIDPresenter.b((MRAIDPresenter)this.target, this.flag, (String)this.arg1, (String)this.arg2);
      }
   }
}
