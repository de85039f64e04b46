/*
 * A full-screen dialog that lists a badge's painting tasks. onViewCreated reads the badge id that
 * the factory put in the arguments. It then builds a BadgeAdapter wired to BadgeDetailCallback and
 * TaskItemListener, and sets up observers for the badge, its info and the unlock-task list. The
 * shared rewarded-ad presenter is loaded when the view is created, enabled only while the fragment
 * is resumed, and released with the view. Long-pressing a task picks one of four outcomes: a
 * toast, a detail dialog, an ad unlock, or opening the task.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.Badge
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

class BadgeQuestDetailFragment() : BaseDialogFragment() {

   lateinit var rvList: RecyclerView
   lateinit var tvCollectMoreButton: AppCompatTextView
   lateinit var loadingView: View

   lateinit var adapter: BadgeAdapter
   lateinit var badgeListModel: BadgeListViewModel
   lateinit var badgeInfoModel: BadgeInfoViewModel
   lateinit var unlockTaskViewModel: UnlockTaskViewModel
   lateinit var collectionViewModel: CollectionViewModel
   lateinit var adTicketViewModel: AdTicketViewModel

   var badge: Badge? = null
   var listener: DismissListener? = null

   /**
    * openTask and the detail-dialog branch of onItemLongPress do nothing for a task id found in
    * this set.
    */
   val unlockingIds = LinkedHashSet<String>()
   /**
    * Its contents are replaced on each emission of the unlock-task LiveData. A task whose id
    * appears here skips the ad branch of onItemLongPress and is opened directly.
    */
   var unlockTasks = mutableListOf<UnlockTaskInfo>()

   /**
    * Read once, when the fragment is constructed. The cast throws if the registry's value is not
    * an EventPresenter.
    */
   var presenter = AdManagerRegistry.unlockPresenter.value as EventPresenter

   val itemListener = TaskItemListener()

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // setStyle has to run before the dialog is created, which is why it is called in onCreate.
      setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
      setFullscreenFlags()
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      return inflater.inflate(R.layout.fragment_badge_quest_detail, container, false)
   }

   override fun onDestroyView() {
      super.onDestroyView()
      presenter.release()
   }

   override fun onPause() {
      super.onPause()
      presenter.isEnabled = false
   }

   override fun onResume() {
      super.onResume()
      // presenter.isEnabled follows this fragment's resumed state.
      presenter.isEnabled = true
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // If there is no activity or no "badge_id" argument, nothing is wired and the lateinit
      // views, adapter and view models stay unset.
      val act = activity ?: return
      val badgeId = arguments?.getString("badge_id") ?: return
      rvList = view.findViewById(R.id.rv_item_list)
      tvCollectMoreButton = view.findViewById(R.id.tv_collect_more_button)
      loadingView = view.findViewById(R.id.loading)
      // The click goes through the adapter's callback, which is assigned just below. The listener
      // only fires after onViewCreated returns, so adapter is already initialised by then.
      tvCollectMoreButton.setOnClickListener { adapter.badgeAdapterCallback?.onCollectMoreClick() }
      val isFromCollection = arguments?.getBoolean("is_from_collection", false) ?: false
      adapter = BadgeAdapter(act.applicationContext, this, isFromCollection).apply {
         badgeAdapterCallback = BadgeDetailCallback(act, this@BadgeQuestDetailFragment, badgeId)
         listener = this@BadgeQuestDetailFragment.itemListener
      }
      rvList.adapter = adapter
      // The adapter builds its own layout manager and item decoration; both false flags are passed
      // through unchanged.
      rvList.layoutManager = adapter.createLayoutManager(adapter, false, false)
      rvList.addItemDecoration(adapter.createItemDecoration(resources))
      activity?.run {
         // These two view models are scoped to this fragment. The unlock-task, collection and
         // ad-ticket models below use the activity (the receiver of run) as their owner, so they
         // are shared with the activity's other users.
         badgeListModel = ViewModelProvider(this@BadgeQuestDetailFragment, BadgeListViewModelFactory(application, 0)).get(BadgeListViewModel::class.java)
         badgeInfoModel = ViewModelProvider(this@BadgeQuestDetailFragment, ViewModelFactory(application, 0)).get(BadgeInfoViewModel::class.java)

         arguments?.getString("badge_id")?.let {
            // This observer uses the fragment's view lifecycle as owner, unlike the badge-info observer,
            // which uses the fragment.
            BadgeRepository.getBadge(it).observe(this@BadgeQuestDetailFragment.viewLifecycleOwner, BadgeDataObserver(this, this@BadgeQuestDetailFragment))
            // The observer is registered before the load is triggered, so the loaded badge reaches
            // BadgeDataObserver.
            BadgeListViewModel.loadBadge(it)
            BadgeInfoRepository.getBadgeInfo(it).observe(this@BadgeQuestDetailFragment, BadgeInfoObserver(this@BadgeQuestDetailFragment))
         }

         unlockTaskViewModel = ViewModelProvider(this).get(UnlockTaskViewModel::class.java).apply {
            // Clearing and refilling keeps the same list instance, which the long-press logic
            // reads, and then redraws every row.
            getUnlockTasks().observe(this@BadgeQuestDetailFragment.viewLifecycleOwner, androidx.lifecycle.Observer { list ->
               this@BadgeQuestDetailFragment.unlockTasks.clear()
               this@BadgeQuestDetailFragment.unlockTasks.addAll(list)
               this@BadgeQuestDetailFragment.adapter.notifyDataSetChanged()
            })
         }
         collectionViewModel = ViewModelProvider(this).get(CollectionViewModel::class.java)
         adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 0)).get(AdTicketViewModel::class.java)
      }
      // The ad is requested as soon as the view exists, so presenter.isLoaded may already be true
      // by the time the user long-presses a task.
      presenter.loadAd(act, null)
      Analytics.logEvent(BundleUtils.bundleOf("badgeKey", badgeId), "BadgeDetailPage_onCreate")
   }

   /**
    * Only openTask, markPendingUnlock and onItemLongPress do work; every other adapter action is
    * an empty override.
    */
   inner class TaskItemListener : BaseTaskAdapter.TaskActionListener {
      val fragment: BadgeQuestDetailFragment
         get() = this@BadgeQuestDetailFragment

      override fun onLongPressDrag(enabled: Boolean, anchor: View?, target: View?) {
      }

      override fun onLoadMore() {
      }

      override fun onScrollOffset(dx: Float, dy: Float) {
      }

      /**
       * Before launching, it refreshes the application's preload item with the task's gif preview,
       * preview and designer name (null becomes an empty string) and a flag for taskType 1. The
       * activity is started with the "badge_quest" source and the task's theme and module data.
       */
      fun openTask(task: PaintingTaskBrief) {
         val taskId = task.id
         if (!unlockingIds.contains(taskId)) {
            PaintingApplication.updatePreloadItem(task.gifPreview
                  ?: "", task.getPreview(false, false), task.designerName ?: "", task.taskType == 1)
            // The preload update above has already happened even if the activity is gone and the
            // launch is skipped.
            val parentActivity = activity ?: return
            parentActivity.startActivity(PaintingTaskActivity.createTaskIntent(parentActivity, taskId, "badge_quest", task.themeKey, task.themeName, task.themeBrief, task.themePreview, task.moduleKey))
         }
      }

      fun markPendingUnlock(taskId: String) {
         // Recorded before the ad or the unlock dialog is shown, using the badge list model's app
         // context.
         BadgeRepository.markPendingUnlock(badgeListModel.appContext, taskId)
      }

      override fun onShareRequested(ids: IntArray?, item: PaintingTaskBrief?, position: Int, showJigsaw: Boolean, thumbnail: Bitmap?, isRecommend: Boolean) {
      }

      override fun onRetry() {
      }

      /**
       * Checks run in order. A task that is not opened shows "coming soon". A task in neither the
       * badge's opened nor collected ids shows "uncollected". A Done task shows the detail dialog.
       * Otherwise the ad rules apply. For example, an opened, collected, not-Done task with ads
       * enabled, no unlock-task entry, reward config on, the image dialog off, an ad loaded and no
       * ticket is marked pending and the ad is shown directly.
       */
      override fun onItemLongPress(position: Int, task: PaintingTaskBrief) {
         val act = activity ?: return
         val currentBadge = badge ?: return

         if (!task.isOpened) {
            ToastHelper.makeText(act, R.string.badge_quest_coming_soon, Toast.LENGTH_LONG).show()
            return
         }
         if (!currentBadge.openedTaskIds.contains(task.id, false) && !currentBadge.collectedTaskIds.contains(task.id, false)) {
            ToastHelper.makeText(act, R.string.badge_quest_uncollected, Toast.LENGTH_LONG).show()
            return
         }

         // The detail dialog is shown on the child fragment manager, so it belongs to this dialog
         // rather than to the activity.
         if (task.executeStatus == ExecuteStatus.Done) {
            val taskId = task.id

            if (isAdded) {
               if (!unlockingIds.contains(taskId)) {
                  val dialog = TaskDetailDialog.newInstance(taskId, task, 2)
                  dialog.isCancelable = false
                  dialog.show(childFragmentManager, "task_detail_dialog")
               }
            }
         } else if (AdSettings.adEnabled && unlockTasks.none { it.taskId == task.id }) {
            // Locked task: unlock it with a rewarded ad, either directly or through the unlock dialog
            if (!presenter.rewardConfig.isEnabled()) {
               // With the reward config off, a locked task opens without any ad.
               openTask(task)
            } else if (!UnlockRewardDialog.isUnlockImageDialogEnabled(act) && presenter.isLoaded && !adTicketViewModel.hasTicket()) {
               markPendingUnlock(task.id)
               presenter.showAd(act, TaskUnlockAdCallback(this, task))
            } else {
               // The unlock dialog is shown on the activity's fragment manager. Its listener
               // receives this fragment, the activity, this item listener and the task.
               activity?.let {
                  markPendingUnlock(task.id)
                  val fragmentManager = it.supportFragmentManager
                  val dialogFragment = UnlockRewardDialog.newInstance("unlock_pics")
                  dialogFragment.listener = TaskUnlockDialogListener(this@BadgeQuestDetailFragment, it, this@TaskItemListener, task, fragmentManager)
                  dialogFragment.show(fragmentManager, "watch_ad_to_unlock")
               }
            }
         } else {
            openTask(task)
         }
         // Logged for every path that gets past the activity and badge checks and both toasts,
         // whichever branch ran.
         val bundle = Bundle()
         bundle.putString("cardName", task.id)
         Analytics.logEvent(bundle, "StoryPage_Image_onClick")
      }

      override fun onExploreMoreClick() {
      }

      override fun onItemAction(position: Int, item: PaintingTaskBrief) {
      }

      override fun onCollectToggled(item: PaintingTaskBrief, isCollect: Boolean) {
      }
   }

   /** Told when "collect more" leaves the badge for the pictures' list. */
   interface DismissListener {
      fun onDismiss()
   }

   class BadgeDetailFactory {
      companion object {

         @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
         fun newInstance(badge: Badge2, isFromCollection: Boolean): BadgeQuestDetailFragment {
            return BadgeQuestDetailFragment().apply {
               isCancelable = false
               val bundle = Bundle()
               bundle.putString("badge_id", badge.id)
               bundle.putBoolean("is_from_collection", isFromCollection)
               arguments = bundle
            }
         }

      }
   }
}
