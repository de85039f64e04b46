/*
 * Implements the badge adapter's callbacks for the badge detail dialog. The two reward callbacks
 * open a non-cancelable OutcomeDialog; once the reward is claimed, that dialog calls back here to
 * query the badge info again so the fragment's header refreshes. The navigation callbacks start
 * another activity and then dismiss the fragment with state loss allowed, so they still work after
 * state has been saved.
 */
package com.ixvonix.lib

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.BadgeQuestActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

class BadgeDetailCallback(
   private val activity: FragmentActivity,
   private val fragment: BadgeQuestDetailFragment,
   private val badgeId: String
) : BadgeAdapter.BadgeAdapterCallback {
   /**
    * Builds the outcome dialog's arguments from the bound badgeId, type 1 and the given count; it
    * differs from onProgressRewardCollected only in the type value.
    */
   override fun onRewardCollected(count: Int) {
      val dialog = OutcomeDialog()
      dialog.isCancelable = false
      val bundle = Bundle()
      bundle.putString("badgeId", badgeId)
      bundle.putInt("type", 1)
      bundle.putInt("count", count)
      dialog.arguments = bundle
      // The function reference keeps this callback, and through it the fragment, reachable from
      // the dialog until the reward is claimed.
      dialog.onClaimed = ::reloadBadgeInfo
      dialog.show(activity.supportFragmentManager, "badge_reward")
   }

   /**
    * Same as onRewardCollected but passes type 0; both use the "badge_reward" tag.
    */
   override fun onProgressRewardCollected(count: Int) {
      val dialog = OutcomeDialog()
      dialog.isCancelable = false
      val bundle = Bundle()
      bundle.putString("badgeId", badgeId)
      bundle.putInt("type", 0)
      bundle.putInt("count", count)
      dialog.arguments = bundle
      dialog.onClaimed = ::reloadBadgeInfo
      dialog.show(activity.supportFragmentManager, "badge_reward")
   }

   override fun onBadgeQuestClick() {
      // If the fragment is no longer attached to an activity, nothing happens: no activity is
      // started and the dialog stays open.
      fragment.activity?.apply {
         val intent = Intent(this, BadgeQuestActivity::class.java)
         fragment.startActivity(intent)
         fragment.dismissAllowingStateLoss()
      }
   }

   override fun onCollectMoreClick() {
      fragment.apply {
         // Starts the task list from the constructor's activity rather than the fragment's, with
         // null and the remote-config default task key, and then dismisses.
         startActivity(PaintingTaskListActivity.newIntent(this@BadgeDetailCallback.activity, null, FirebaseRemoteConfigManager.getInstance().getDefaultTaskKey()))
         fragment.dismissAllowingStateLoss()
         // The dismiss listener is told only after dismissal has been requested; if no listener
         // was set, this is skipped.
         this.listener?.onDismiss()
      }
   }

   override fun onCloseClick() {
      fragment.dismissAllowingStateLoss()
   }

   /** The badge's row again, so the header shows the reward as collected. */
   private fun reloadBadgeInfo() {
      // Without this guard, observing with a detached fragment as lifecycle owner would register
      // an observer for a fragment that is no longer shown.
      if (fragment.isAdded) {
         BadgeInfoRepository.getBadgeInfo(badgeId).observe(fragment, BadgeInfoObserver(fragment))
      }
   }
}
