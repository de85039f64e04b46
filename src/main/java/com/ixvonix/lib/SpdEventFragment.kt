/*
 * Shows a full-screen event dialog where the user spends coins on hint bundles or a picture
 * reward, and lists painting tasks from the event. Taps on the four item views go to
 * SpdItemListener. Hint redemptions wait for RedeemConfirmListener, which deducts coins, grants
 * hints, flashes the reward banner and bumps the shared per-type counter. The task-list LiveData
 * fills loadedTaskIds, which picture redemption needs, and filters the list to rewarded ids.
 * Counters and remote-config timing live in companion lazies, so they are shared by every instance
 * in the process.
 */
package com.ixvonix.lib

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ActivityDuration
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.view.SpdItemView

/**
 * View fields are lateinit and assigned only in onViewCreated, so refreshItemViews,
 * setToolbarScrollFlags and CoinCountObserver must not run before it has bound the views.
 */
class SpdEventFragment: BaseDialogFragment() {
    
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var tvDate: AppCompatTextView
    private lateinit var tvCoinCount: AppCompatTextView
    private lateinit var spdItemViewPic: SpdItemView
    private lateinit var spdItemView1Hint: SpdItemView
    private lateinit var spdItemView5Hint: SpdItemView
    private lateinit var spdItemView15Hint: SpdItemView
    private lateinit var tvGetMoreCoins: AppCompatTextView
    private lateinit var rvTaskList: RecyclerView

    private lateinit var taskAdapter: PaintingTaskAdapter
    lateinit var rewardNotifyView: RewardNotifyView
    private lateinit var spdCoinViewModel: SpdCoinViewModel
    private lateinit var hintViewModel: HintRewardViewModel
    lateinit var taskListViewModel: TaskListViewModel
    
    /**
     * Mirrors the activity-scoped SharedStateViewModel set and is replaced on each emission; tasks
     * in it can't be opened from the list.
     */
    private val processingTaskIds = mutableSetOf<String>()
    /**
     * Gathers ids from every successful page and is never cleared here, so repeated ids collapse;
     * picture redemption is refused while it is empty.
     */
    val loadedTaskIds = mutableSetOf<String>()
    
    private val taskListener = object : BaseTaskAdapter.TaskActionListener {
        override fun onScrollOffset(yOffset: Float, lastDy: Float) {}
        
        override fun onDismiss() {}
        
        // Done tasks open a non-cancelable detail dialog in the child manager and need isAdded;
        // other tasks launch the painting activity and need a non-null activity. Both branches
        // ignore tasks listed in processingTaskIds.
        override fun onItemLongPress(position: Int, item: PaintingTaskBrief) {
            if (item.executeStatus == ExecuteStatus.Done) {
                val taskId = item.id
                
                if (!isAdded) return
                
                if (processingTaskIds.contains(taskId)) {
                    return
                }
                
                val dialog = TaskDetailDialog.newInstance(
                    taskId,
                    item,
                    2
                )
                dialog.isCancelable = false
                dialog.show(childFragmentManager, "task_detail_dialog")
                return
            }
            
            val activity = activity ?: return
            val taskId = item.id
            
            if (processingTaskIds.contains(taskId)) {
                return
            }
            
            val intent = PaintingTaskActivity.createTaskIntent(
                activity,
                taskId,
                "spd"
            )
            activity.startActivity(intent)
        }
        
        override fun onCollectToggled(task: PaintingTaskBrief, collected: Boolean) {
            
        }
        
        override fun onItemAction(position: Int, item: PaintingTaskBrief) {
            
        }
        
        override fun onRetry() {
            
        }
        
        override fun onLoadMore() {
            
        }
        
        override fun onShareRequested(
            jobIds: IntArray?,
            item: PaintingTaskBrief?,
            position: Int,
            usePng: Boolean,
            overrideBitmap: Bitmap?,
            isBadgesShare: Boolean
        ) {
            
        }
        
        override fun onLongPressDrag(isLongPress: Boolean, draggedThumbnailView: View?, hoverExampleContainerView: View?) {
            
        }
    }

    /**
     * Created only on first use, when a hint redemption is confirmed, to hide the reward banner
     * later on the main thread.
     */
    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }

    /**
     * One instance serves all four item views; the type argument tells which item was tapped.
     */
    class SpdItemListener(
        private val activity: FragmentActivity,
        private val fragment: SpdEventFragment
    ) : SpdItemView.Listener {

        /**
         * The balance is checked before showing the dialog, but coins are taken only in
         * RedeemConfirmListener.onConfirm, so dismissing the dialog costs nothing. The balance is
         * not checked again on confirm.
         */
        override fun onHintRedeem(type: Int, hintCount: Int, coins: Int) {
            if (!fragment.spdCoinViewModel.hasEnoughCoins(coins)) {
                ToastHelper.makeText(activity, R.string.toast_message_insufficient_coin, 1).show()
                return
            }

            val dialog = RedeemConfirmDialog()
            dialog.isCancelable = false
            dialog.arguments = Bundle().apply {
                putInt("count", coins)
                putString("from", "spd")
            }
            dialog.callback = RedeemConfirmListener(fragment, coins, hintCount, type)
            dialog.show(fragment.childFragmentManager, "redeem_confirm")
        }

        /**
         * Unlike hints, the picture reward has no confirmation step: once both checks pass, coins
         * are deducted at once.
         */
        override fun onPictureRedeem(type: Int, coins: Int) {
            if (!fragment.spdCoinViewModel.hasEnoughCoins(coins)) {
                ToastHelper.makeText(activity, R.string.toast_message_insufficient_coin, 1).show()
                return
            }

            if (fragment.loadedTaskIds.isEmpty()) {
                ToastHelper.makeText(activity, R.string.toast_message_failed_to_fetch_picture, 1).show()
                return
            }

            fragment.spdCoinViewModel.deductCoins(coins)

            // The reward work runs on the IO dispatcher in the fragment's lifecycleScope, and only
            // while the fragment has an activity. The counter update below runs either way and
            // does not wait for it.
            fragment.activity?.let { parentActivity ->
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    SpdRewardPicCoroutine(parentActivity, fragment)
                }
            }

            // Increments the count for this item type; refreshItemViews then redraws every item
            // against the updated counts.
            spdInfo.value.increment(type)
            fragment.refreshItemViews()

            Analytics.logEvent(
                BundleUtils.of("type", "picture"),
                "StPatrickEvent_redeem"
            )
        }
    }

    
    companion object {
        /**
         * Parsed once per process from the remote-config key, using the registered default as the
         * fallback, so later config fetches do not change it. The `as String` cast fails if that
         * default is absent or not a string.
         */
        @JvmField
        val activityTime = lazy {
            val manager = FirebaseRemoteConfigManager.getInstance()
            val defaultValue = manager.defaults["spd_activity_duration"] as String
            val json = manager.getString("spd_activity_duration", defaultValue)
            Gson().fromJson(json, ActivityDuration::class.java)
        }
        /**
         * Both flags are memoized, so the duration check is made at first access and not
         * re-evaluated while the process lives.
         */
        private val spdEnabled = lazy { activityTime.value.isInDuration }
        private val isSpdEventActive = lazy { ModuleFlags.enableSpdEvent && spdEnabled.value }
        /**
         * Read once from preferences and shared by all instances; a parse exception falls back to
         * SpdInfo(0) instead of crashing the dialog.
         */
        private val spdInfo = lazy { try { Gson().fromJson(PrefsUtil.getString("prefSpdInfo", "{}"), SpdInfo::class.java) } catch (e: Exception) { SpdInfo(0) } }
        
        /**
         * With scrollable true, the toolbar collapses as the list scrolls and re-enters as soon as
         * scrolling reverses; with 0, it stays pinned. The params are assigned back so that the
         * layout picks up the changed flags.
         */
        private fun setToolbarScrollFlags(fragment: SpdEventFragment, scrollable: Boolean) {
            val params = fragment.collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = if (scrollable) {
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            } else {
                0
            }
            fragment.collapsingToolbarLayout.layoutParams = params
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so the dialog window gets a transparent, untitled,
        // full-screen style from the start.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
    }
    
    private fun refreshItemViews() {
        // The daily reset must come first, so that each reset item view reads the counts for the
        // current day.
        spdInfo.value.resetIfNewDay()
        spdItemViewPic.reset()
        spdItemView1Hint.reset()
        spdItemView5Hint.reset()
        spdItemView15Hint.reset()
    }
    
    /**
     * Holds the coin cost, hint amount and type captured at tap time, so confirming applies
     * exactly what the user was shown.
     */
    private class RedeemConfirmListener(
        private val fragment: SpdEventFragment,
        private val coins: Int,
        private val hintCount: Int,
        private val type: Int
    ) : RedeemConfirmDialog.RedeemConfirmCallback {
        override fun onConfirm() {
            fragment.spdCoinViewModel.deductCoins(coins)
            
            fragment.hintViewModel.addHints(hintCount)
            fragment.rewardNotifyView.apply {
                setNotifyCount(hintCount)
                visibility = View.VISIBLE
            }
            
            // Each confirmation posts its own hide, so an earlier post can hide the banner before
            // a later one's 2000 ms have elapsed.
            fragment.mainHandler.value.postDelayed({
                fragment.rewardNotifyView.visibility = View.GONE
            }, 2000)
            
            spdInfo.value.increment(type)
            fragment.refreshItemViews()
            
            // For example, type 2 logs "5hint"; a type outside 1 to 3 logs no label.
            val typeStr = when (type) {
                1 -> "1hint"
                2 -> "5hint"
                3 -> "15hint"
                else -> ""
            }
            Analytics.logEvent(
                BundleUtils.of("type", typeStr),
                "StPatrickEvent_redeem"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_spd_event, container, false)
    }

    /**
     * Runs each time the dialog becomes visible, so the date text and a new day's counts are
     * refreshed on return.
     */
    override fun onStart() {
        super.onStart()
        val activity = activity ?: return
        tvDate.text = activityTime.value.getTimeString(activity)
        refreshItemViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val activity = activity ?: return

        collapsingToolbarLayout = view.findViewById(R.id.collapsing_tool_bar_layout)
        tvDate = view.findViewById(R.id.tv_date)
        tvCoinCount = view.findViewById(R.id.tv_coin_count)
        spdItemViewPic = view.findViewById(R.id.spd_item_pic)
        spdItemView1Hint = view.findViewById(R.id.spd_item_1_hint)
        spdItemView5Hint = view.findViewById(R.id.spd_item_5_hint)
        spdItemView15Hint = view.findViewById(R.id.spd_item_15_hint)
        tvGetMoreCoins = view.findViewById(R.id.tv_get_more_coin_button)
        rvTaskList = view.findViewById(R.id.rv_task_list)
        rewardNotifyView = view.findViewById(R.id.reward_notify)

        // The close button's behaviour is delegated to ClickDispatcher2 with this fragment.
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(ClickDispatcher2(this, 28))
        
        // The same listener is shared by all item views, so state like the coin check applies
        // identically to each.
        val spdItemListener = SpdItemListener(activity, this)
        spdItemViewPic.setListener(spdItemListener)
        spdItemView1Hint.setListener(spdItemListener)
        spdItemView5Hint.setListener(spdItemListener)
        spdItemView15Hint.setListener(spdItemListener)
        
        tvGetMoreCoins.setOnClickListener(ClickActionListener(4, activity, this))

        // Coin and hint view models are scoped to this fragment; the processing-set model below is
        // scoped to the activity and shared with its other screens.
        spdCoinViewModel = ViewModelProvider(this).get(SpdCoinViewModel::class.java)
        spdCoinViewModel.coinCount.observe(viewLifecycleOwner, CoinCountObserver(activity, this))
        

        val appContext = activity.applicationContext
        // The adapter gets the application context, so it does not hold on to the activity.
        val adapter = PaintingTaskAdapter(appContext, this)
        adapter.listener = taskListener
        taskAdapter = adapter
        
        rvTaskList.layoutManager = adapter.createLayoutManager(adapter, false, false)
        val resources = rvTaskList.resources
        val itemDecoration = adapter.createItemDecoration(resources)
        rvTaskList.addItemDecoration(itemDecoration)
        rvTaskList.setAdapter(adapter)

        hintViewModel = ViewModelProvider(this).get(HintRewardViewModel::class.java)
        
        val application = activity.application
        // The factory passes the application and two fixed strings to the task-list view model.
        val taskViewModelFactory = TaskViewModelFactory(
            application,
            "LD7T7_FuP-",
            "spd"
        )
        taskListViewModel = ViewModelProvider(this, taskViewModelFactory).get(TaskListViewModel::class.java)
        
        // Only SUCCESS is handled. The loaded ids are recorded, then the rewarded id set is read
        // from "misc_prefs". If that set is non-empty, the list shows only matching tasks and the
        // toolbar may collapse; for example, page ids {a, b, c} with rewarded {b} show only b. If
        // it is empty, the toolbar is pinned and the adapter is left as it was.
        taskListViewModel.taskList.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                LoadState.SUCCESS -> {
                    resource.data?.let { page ->
                        loadedTaskIds.addAll(page.fullList.map { it.id })
                    }

                    val prefs = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    val rewardedIds = PrefsUtil.getStringSet(prefs, "prefSpdRewardedTaskIdSet")
                    
                    if (rewardedIds.isNotEmpty()) {
                        resource.data?.let { page ->
                            val filteredList = page.fullList.filter { it.id in rewardedIds }
                            taskAdapter.applyFilteredList(filteredList)
                        }
                        
                        setToolbarScrollFlags(this@SpdEventFragment, true)
                    } else {
                        setToolbarScrollFlags(this@SpdEventFragment, false)
                    }
                }
                else -> {
                    
                }
            }
        })
        
        val activityViewModelProvider = ViewModelProvider(activity)
        val processingTaskSetViewModel = activityViewModelProvider.get(SharedStateViewModel::class.java)
        // Each emission replaces the whole set, so ids dropped elsewhere become openable again
        // here.
        processingTaskSetViewModel.liveData.observe(viewLifecycleOwner, Observer { ids ->
            processingTaskIds.clear()
            processingTaskIds.addAll(ids)
        })
        
        Analytics.logEvent("StPatrickEvent_show")
    }

    private class CoinCountObserver(
        private val activity: FragmentActivity,
        private val fragment: SpdEventFragment
    ) : Observer<Int> {
        /**
         * Formats the balance through multiply_space_n; for example, a count of 12 is passed as
         * the format argument 12.
         */
        override fun onChanged(count: Int) {
            fragment.tvCoinCount.text = activity.getString(R.string.multiply_space_n, count)
        }
    }

}
