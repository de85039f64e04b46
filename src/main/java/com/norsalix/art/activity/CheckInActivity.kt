/*
 * Shows a grid of festival check-in cells and turns taps on them into reward dialogs that grant
 * hints, a rewarded picture or a weekly plan. onCreate builds three view models, wires the
 * adapter's two listeners and observes the festival list and server data: the list fills the
 * adapter, and the server date is stored in CheckInDate before a full rebind. Day rewards pick an
 * unpainted picture not yet rewarded and keep its id in a string set in preferences so it is not
 * offered again. Every hint grant calls hintViewModel.addHints and then showRewardNotify, whose
 * animation ends by running hideRewardRunnable.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.PrefsUtil
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AdHelper
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeListViewModelFactory
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.BillingPreferences
import com.ixvonix.lib.CheckInDate
import com.ixvonix.lib.CheckInRewardDialog
import com.ixvonix.lib.ConfigHolder
import com.ixvonix.lib.DailyTaskViewModel
import com.ixvonix.lib.DailyTaskViewModelFactory
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.FestivalAdapter
import com.ixvonix.lib.FlagHolder2
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.LoadingHost
import com.ixvonix.lib.Resource
import com.ixvonix.lib.RewardAdCallback
import com.ixvonix.lib.ServerDataViewModel
import com.ixvonix.lib.ServerDataViewModelFactory
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ServerData
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.RewardNotifyView

/**
 * Acts as a LoadingHost, so callers can toggle loadingView and ask through isActive whether the
 * screen is in the foreground.
 */
class CheckInActivity : BaseActivity(), LoadingHost {
    private lateinit var ivBack: AppCompatImageView
    private lateinit var rvFestivalList: RecyclerView
    private lateinit var rewardNotifyView: RewardNotifyView
    private lateinit var loadingView: LoadingView

    private lateinit var festivalAdapter: FestivalAdapter
    private lateinit var model: DailyTaskViewModel
    private lateinit var hintViewModel: HintRewardViewModel
    private lateinit var serverDataViewModel: ServerDataViewModel
    /**
     * Holds the timer returned by AdHelper.showLoadAd so onDestroy can cancel it if the activity
     * goes away before it finishes.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set true in onResume and false in onPause, so it is true only between those callbacks.
     */
    private var resumed = false

    override fun isActive(): Boolean {
        return resumed
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentManager = supportFragmentManager
        setContentView(R.layout.activity_check_in)

        // The three view models are scoped to this activity, so they survive configuration changes
        // and the observers below re-attach to the same LiveData.
        model = ViewModelProvider(
            this,
            DailyTaskViewModelFactory(application, "B_yOaagLcc", 4, 1)
        )[DailyTaskViewModel::class.java]
        hintViewModel = ViewModelProvider(
            this,
            BadgeListViewModelFactory(application, 1)
        )[HintRewardViewModel::class.java]
        serverDataViewModel =
            ViewModelProvider(this, ServerDataViewModelFactory(application, 1))[ServerDataViewModel::class.java]

        ivBack = findViewById(R.id.iv_back)
        rvFestivalList = findViewById(R.id.rv_festival_list)
        rewardNotifyView = findViewById(R.id.reward_notify)
        loadingView = findViewById(R.id.loading_view)

        ivBack.setOnClickListener { finish() }

        // Tablets get four columns and other devices two, and the same count goes to the span
        // lookup so item spans match the grid width.
        val spanCount = if (DeviceUtils.isTablet(this)) 4 else 2

        val layoutManager = GridLayoutManager(this, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.spanSizeLookup = FestivalSpanSizeLookup(spanCount)

        val festivalAdapter = FestivalAdapter(this)
        festivalAdapter.adapterListener = object : FestivalAdapter.Listener {
            override fun onFiveHint() {
                // The five- and ten-hint cells differ only in dialog type (0 or 1) and hint count,
                // and neither reacts to closing the dialog.
                val dialog = CheckInRewardDialog.Factory.newInstance(0, null)
                dialog.listener = object : CheckInRewardDialog.RewardListener {
                    override fun onClose() {}

                    override fun onClaimResult(isMultiple: Boolean) {
                        hintViewModel.addHints(5)
                        showRewardNotify(this@CheckInActivity, 5)
                    }
                }
                dialog.show(fragmentManager, "check_in_reward")
            }

            override fun onTenHint() {
                val dialog = CheckInRewardDialog.Factory.newInstance(1, null)
                dialog.listener = object : CheckInRewardDialog.RewardListener {
                    override fun onClose() {}

                    override fun onClaimResult(isMultiple: Boolean) {
                        hintViewModel.addHints(10)
                        showRewardNotify(this@CheckInActivity, 10)
                    }
                }
                dialog.show(fragmentManager, "check_in_reward")
            }

            // Maps a cell to a dialog type: type 3 with endDay 5 gives 5, type 1 gives 3 whatever
            // endDay is, and any other type gives 4 if endDay is positive; otherwise (for example
            // type 3 or 2 with endDay 0) nothing opens.
            override fun onDayClick(type: Int, endDay: Int) {
                val rewardType: Int
                if (type == 3 && endDay > 0) {
                    rewardType = 5
                } else if (type == 1) {
                    rewardType = 3
                } else {
                    // Reached for any type other than 1 when endDay is not positive, including
                    // type 3 with endDay 0.
                    if (endDay <= 0) {
                        return
                    }
                    rewardType = 4
                }
                val brief: PaintingTaskBrief?
                if (endDay > 0) {
                    // pictures not painted yet and not already given as a check-in reward
                    val reserves: MutableList<PaintingTaskBrief> = ArrayList()
                    // Preferences are read afresh for each brief, so every brief is checked
                    // against the currently stored reward set.
                    for (b in festivalAdapter.briefs) {
                        val sharedPreferences = this@CheckInActivity.applicationContext
                            .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        val rewardedIds = HashSet(
                            PrefsUtil.getStringSet(sharedPreferences, "pref2022XmasCheckInRewardTaskIdSet")
                        )
                        // Keeps only pictures whose executeStatus is None and whose id has not yet
                        // been given as a reward.
                        if (b.executeStatus == ExecuteStatus.None && !rewardedIds.contains(b.id)) {
                            reserves.add(b)
                        }
                    }
                    // Prefers the reserve whose dateDay equals endDay: with endDay 12 and reserves
                    // dated "3" and "12", the "12" one wins. If none match, the first reserve is
                    // used, and with no reserves brief stays null.
                    var matched: PaintingTaskBrief? = null
                    for (b in reserves) {
                        if (b.dateDay != null && b.dateDay!!.toInt() == endDay) {
                            matched = b
                            break
                        }
                    }
                    brief = matched ?: reserves.firstOrNull()
                } else {
                    brief = null
                }
                // The dialog shows the picture's preview, loaded with the second flag set, while
                // the preload entry receives the preview with both flags false.
                val dialog = CheckInRewardDialog.Factory.newInstance(rewardType, brief?.getPreview(false, true))
                // With no brief, empty strings and false are passed instead of picture data.
                PaintingApplication.updatePreloadItem(
                    "",
                    brief?.getPreview(false, false) ?: "",
                    brief?.designerName ?: "",
                    brief != null && brief.taskType == 1
                )
                dialog.listener = object : CheckInRewardDialog.RewardListener {
                    // Closing the dialog with a picture opens its painting screen, records the id
                    // as rewarded and refreshes the grid so the cell reflects the new set.
                    override fun onClose() {
                        if (brief != null) {
                            startActivity(
                                PaintingTaskActivity.Launcher.createTaskIntent(
                                    this@CheckInActivity,
                                    brief.id,
                                    "festival"
                                )
                            )
                            PrefsUtil.getStringSet(
                                this@CheckInActivity,
                                "pref2022XmasCheckInRewardTaskIdSet"
                            ).let {
                                it.add(brief.id)
                                PrefsUtil.putStringSet(
                                    this@CheckInActivity,
                                    "pref2022XmasCheckInRewardTaskIdSet",
                                    it
                                )
                            }
                            festivalAdapter.refresh()
                        } else if (endDay > 0) {
                            ToastHelper.makeText(
                                this@CheckInActivity,
                                getString(R.string.toast_message_cannot_start_painting),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    override fun onClaimResult(isMultiple: Boolean) {
                        // The cell type doubles as the hint count: type 3 gives 3 hints, or 6 when
                        // isMultiple is true; a non-positive type grants nothing and shows no
                        // notice.
                        val hints = if (isMultiple) type * 2 else type
                        if (hints > 0) {
                            hintViewModel.addHints(hints)
                            showRewardNotify(this@CheckInActivity, hints)
                        }

                        // The id is saved here as well as in onClose, so claiming alone is enough
                        // to keep the picture from being offered again.
                        if (endDay > 0) {
                            if (brief != null) {
                                PrefsUtil.getStringSet(
                                    this@CheckInActivity,
                                    "pref2022XmasCheckInRewardTaskIdSet"
                                ).let {
                                    it.add(brief.id)
                                    PrefsUtil.putStringSet(
                                        this@CheckInActivity,
                                        "pref2022XmasCheckInRewardTaskIdSet",
                                        it
                                    )
                                }
                            } else {
                                ToastHelper.makeText(
                                    this@CheckInActivity,
                                    getString(R.string.toast_message_reward_pic_failed),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            // Refresh runs whether or not a picture was found, so the grid is
                            // redrawn after every day claim with a positive endDay.
                            festivalAdapter.refresh()
                        }
                    }

                }
                dialog.show(fragmentManager, "check_in_reward")
            }

            override fun onWeekClick() {
                val dialog =
                    CheckInRewardDialog.Factory.newInstance(2, null)
                dialog.listener = object : CheckInRewardDialog.RewardListener {
                    override fun onClose() {}

                    override fun onClaimResult(isMultiple: Boolean) {
                        // The week start time is written only while it is still 0, so repeated
                        // claims keep the first recorded start.
                        if (PrefsUtil.getLong(
                                this@CheckInActivity,
                                "pref2022XmasCheckInRewardWeekStartTime"
                            ) == 0L
                        ) {
                            PrefsUtil.putLong(
                                this@CheckInActivity,
                                "pref2022XmasCheckInRewardWeekStartTime",
                                System.currentTimeMillis()
                            )
                        }
                        // After the start time, the config flag is disabled and the billing record
                        // is reset before the weekly purchase id is recorded, in that order.
                        ConfigHolder.instance.setEnabled(false)
                        BillingPreferences.reset()
                        BillingPreferences.recordPurchase("4.99usd_week")
                    }

                }
                dialog.show(fragmentManager, "check_in_reward")
            }

            override fun onScoreTask(hintCount: Int) {
                // hintCount is passed to RewardAdCallback, and the returned timer is kept for
                // cancelling in onDestroy.
                countDownTimer =
                    AdHelper.showLoadAd(
                        this@CheckInActivity,
                        null,
                        RewardAdCallback(this@CheckInActivity, FlagHolder2(), hintCount)
                    )
            }
        }
        festivalAdapter.listener = object : BaseTaskAdapter.TaskActionListener {
            override fun onCollectToggled(task: PaintingTaskBrief, collect: Boolean) {}

            override fun onItemAction(action: Int, item: PaintingTaskBrief) {}
            override fun onLoadMore() {}
            override fun onLongPressDrag(down: Boolean, holder: View?, container: View?) {}
            override fun onDismiss() {}
            override fun onScrollOffset(verticalOffset: Float, absVerticalOffset: Float) {}
            // A finished picture opens its detail dialog, which cannot be cancelled, while any
            // other picture opens straight in the painting screen.
            override fun onItemLongPress(group: Int, item: PaintingTaskBrief) {
                if (item.executeStatus == ExecuteStatus.Done) {
                    val taskId = item.id
                    // The detail dialog opens only while resumed, because committing a fragment
                    // after the state is saved throws an exception.
                    if (resumed) {
                        val dialog = TaskDetailDialog.Factory.newInstance(
                            taskId,
                            item,
                            2
                        )
                        dialog.setCancelable(false)
                        dialog.show(fragmentManager, "task_detail_dialog")
                    }
                } else {
                    startActivity(
                        PaintingTaskActivity.Launcher.createTaskIntent(
                            this@CheckInActivity,
                            item.id,
                            "festival"
                        )
                    )
                }
            }

            override fun onRetry() {}
            override fun onShareRequested(
                colorLeftHex: IntArray?,
                taskBrief: PaintingTaskBrief?,
                level: Int,
                individual: Boolean,
                screenshot: Bitmap?,
                fromMain: Boolean
            ) {
            }
        }
        // Assigned before the adapter is attached and before observers are registered, so the
        // field is set before any callback that reads it.
        this.festivalAdapter = festivalAdapter
        rvFestivalList.setLayoutManager(layoutManager)
        rvFestivalList.addItemDecoration(festivalAdapter.createItemDecoration(rvFestivalList.resources))
        rvFestivalList.setAdapter(festivalAdapter)

        // Only successful results update the list; loading or error results leave the current
        // items in place.
        model.festivals.observe(this, { resource ->
            if (resource.isSuccess()) {
                resource.data?.let { festivalAdapter.applyFilteredList(it.items) }
            }
        })
        // The server date goes into the shared CheckInDate before every item is rebound, so cells
        // redraw against the new date.
        serverDataViewModel.serverData.observe(this, { resource: Resource<ServerData?> ->
            if (resource.isSuccess()) {
                resource.data?.let {
                    CheckInDate.currentDate = it.date
                    festivalAdapter.notifyDataSetChanged()
                }
            }
        })

        AdHelper.requestAd(this, "hint", PaintingTaskActivity.adLocationHint, true)
        Analytics.logEvent("CheckinEvent_onCreate")
    }

    /** A video's hints: counted, then shown over the page. */
    fun grantHints(count: Int) {
        // Relies on onCreate having run, since it uses the lateinit adapter and notify view, and
        // refreshes the grid after the notice starts.
        hintViewModel.addHints(count)
        showRewardNotify(this, count)
        festivalAdapter.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling after super.onDestroy stops a pending ad timer from firing against a
        // destroyed activity.
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so isActive and the long-press check report false while the screen is in
        // the background.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * Passed to playNotifyAnimation so the notice hides once its animation finishes.
     */
    private val hideRewardRunnable: Runnable = Runnable {
        // A width of 0 means the view has no laid-out size, so it is hidden at once instead of
        // faded.
        if (rewardNotifyView.width == 0) {
            rewardNotifyView.visibility = View.GONE
        } else {
            // Fades alpha from its current value to 0 over 500 ms at a constant rate, playing
            // once, and sets the view to GONE when the fade ends.
            val hideAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f)
            val animator = ObjectAnimator.ofPropertyValuesHolder(rewardNotifyView, hideAlpha)
            animator.repeatCount = 0
            animator.duration = 500L
            animator.interpolator = LinearInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    rewardNotifyView.visibility = View.GONE
                }
            })
            animator.start()
        }
    }

    companion object {
        /**
         * Resets alpha, translation and scale first, because an earlier fade leaves alpha at 0 and
         * a new notice would otherwise stay invisible.
         */
        fun showRewardNotify(activity: CheckInActivity, count: Int) {
            activity.rewardNotifyView.visibility = View.VISIBLE
            activity.rewardNotifyView.alpha = 1.0f
            activity.rewardNotifyView.translationX = 0f
            activity.rewardNotifyView.translationY = 0f
            activity.rewardNotifyView.scaleX = 1f
            activity.rewardNotifyView.scaleY = 1f
            activity.rewardNotifyView.setNotifyCount(count)
            activity.rewardNotifyView.playNotifyAnimation(activity.hideRewardRunnable)
        }
    }
}
