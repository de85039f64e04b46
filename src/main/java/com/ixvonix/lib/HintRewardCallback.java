/*
 * Rewarded-ad callback for hints in a painting task. onRewardEarned sets the activity's
 * musicPending flag and adds hints of the given type through its view model. onAdClosed hides the
 * loading view, preloads the next hint ad unless hint ads are removed, and turns a set flag into
 * rewardPending plus a posted RewardNotifyRunnable. That flag on the activity is the only link
 * between the two calls, and the remaining callbacks only log ad events.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.PaintingTaskActivity;

public final class HintRewardCallback extends AdManager.AdCallback2 {
   public final PaintingTaskActivity activity;
   public final int hintType;
   public final boolean propsReward;

   public HintRewardCallback(int hintType, PaintingTaskActivity activity, boolean propsReward) {
      this.hintType = hintType;
      this.propsReward = propsReward;
      this.activity = activity;
   }

   @Override
   public final void onAdClosed() {
      this.activity.hideLoading();
      if(!HintAdHelper.isAdRemoved("hint")) {
         HintAdHelper.preloadAd(this.activity, "hint", PaintingTaskActivity.adLocationHint, false);
      }

      PaintingTaskActivity activity = this.activity;
      // Clearing the flag here means a later close with no new reward is not treated as rewarded.
      if(activity.musicPending) {
         activity.rewardPending = true;
         activity.musicPending = false;
         // Posting to the activity's handler runs the reward notice after this callback returns,
         // not inside it.
         activity.handler.post(new RewardNotifyRunnable(this.hintType, activity, this.propsReward));
         if(!HintAdHelper.isAdRemoved("hint")) {
            ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_Hint_Close_Rewarded");
         }

      } else {
         if(!HintAdHelper.isAdRemoved("hint")) {
            ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_Hint_Close_No_Rewarded");
         }

      }
   }

   @Override
   public final void onAdFailedToLoad(String error) {
      if(!HintAdHelper.isAdRemoved("hint")) {
         ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("result", "fail", "adType", "admob"), "RV_Hint_Request");
      }

   }

   @Override
   public final void onAdLoaded(Object ad) {
      if(!HintAdHelper.isAdRemoved("hint")) {
         ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("result", "success", "adType", "admob"), "RV_Hint_Request");
      }

   }

   @Override
   public final void onRewardEarned(int amount, String type) {
      PaintingTaskActivity activity = this.activity;
      activity.musicPending = true;
      HintRewardViewModel viewModel = activity.hintRewardViewModel;
      if(viewModel == null) {
         // Reached when the activity has not set hintRewardViewModel yet. musicPending is already
         // true, but no hints are added because the call throws.
         Intrinsics.throwUninitializedPropertyAccessException("hintRewardViewModel");
         throw null;
      } else {
         viewModel.addHints(this.hintType);
         if(!HintAdHelper.isAdRemoved("hint")) {
            ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_Hint_Finish");
         }

      }
   }

   @Override
   public final void onAdShown() {
      String placement = "hint";
      if(!HintAdHelper.isAdRemoved("hint")) {
         ((Analytics.Logger) null).logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_Hint_Show");
      }

      int hintType = this.hintType;
      // A hint type equal to twice rewardHintCount is reported as doublehint. With rewardHintCount
      // 2, type 4 gives doublehint and type 2 stays hint.
      if(hintType == HintCounterHolder.rewardHintCount * 2) {
         placement = "doublehint";
      }

      ((Analytics.Logger) null).logAdShow(placement);
      if(this.propsReward) {
         ((Analytics.Logger) null).logAdShow("paintingtask_propsreward");
      }

   }
}
