/*
 * Loads the event's groups through RefreshModel, keyed by the theme id extra, into
 * EventDetailAdapter, with swipe-to-refresh and a refresh on each later return to the screen. Taps
 * reach the inner TaskClickListener, which picks the details dialog, an unlock ad (a rewarded
 * video through RewardAdHelper or the ad layer's AdHelper2) or opening the picture. When the ad is
 * not ready it is loaded while waitForAd shows the loading-ad view and keeps one countdown timer
 * running at a time. The ids of pictures an ad was shown for are kept as a string set in shared
 * preferences, synced through LoginManager, so later taps skip the check.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvonix.lib.AdHelper2
import com.ixvonix.lib.AdLoadCallbackHolder
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdSettings
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.CallbackDispatcher
import com.ixvonix.lib.EventDetailAdapter
import com.ixvonix.lib.LiveDataObserver2
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.ObserverDispatcher
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.RefreshModel
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.TaskDetailDialog
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * One event of an event module: its groups of pictures, opened one after another, each with a
 * diamond reward once all its pictures are finished. A picture opens after the special-card ad
 * where ads are on; a finished one shows its details.
 */
class ModuleEventDetailActivity : BaseActivity() {

    /** The taps on the event's pictures, and the record of the ads shown for them. */
    inner class TaskClickListener : EventDetailAdapter.EventDetailListener {
        override fun onTaskClick(paintingTaskBrief: PaintingTaskBrief) {
            val taskId = paintingTaskBrief.id
            // Taps on pictures in taskIds are dropped before any dialog, ad or analytics event.
            if (taskIds.contains(taskId)) return
            // The branches are checked in order, so a finished picture always gets the details
            // dialog even where an ad would apply. The ad branch needs ads on, no earlier ad for
            // this picture, and AdPrefs to allow the special-card placement.
            when {
                paintingTaskBrief.executeStatus == ExecuteStatus.Done ->
                    TaskDetailDialog.newInstance(taskId).apply {
                        // Not cancelable, so back presses and outside taps do not close the
                        // dialog.
                        isCancelable = false
                        show(supportFragmentManager, "task_detail_dialog")
                    }
                AdSettings.adEnabled && !isTaskShownForAd(taskId) &&
                        AdPrefs.shouldShowAd(this@ModuleEventDetailActivity, "ad_special_card", true) ->
                    if (AdHelper2.isRewardVideoLocation("unlock")) unlockWithRewardVideo(taskId) else unlockWithAd(taskId)
                else -> openTask(taskId)
            }
            // Logged for every tap that passed the taskIds check, whichever branch ran.
            Analytics.logEvent(Bundle().apply {
                putString("cardName", taskId)
                putString("themeKey", themeId)
            }, "ModuleEvent_Image_onClick")
        }

        /** Records that the ad for the picture was shown, so the next tap opens it at once. */
        fun onTaskClick(taskId: String, force: Boolean) {
            val prefs = PrefsUtil.getPrefs(this@ModuleEventDetailActivity)
            // The stored set is copied into a new HashSet before adding, because the set that
            // getStringSet returns must not be modified. Adding an id twice leaves one entry.
            val set = HashSet(prefs.getStringSet(PREF_SHOWN_ENTER_AD, emptySet()) ?: emptySet())
            set.add(taskId)
            prefs.edit().putStringSet(PREF_SHOWN_ENTER_AD, set).apply()
            LoginManager.syncData(this@ModuleEventDetailActivity, "type_shared_preference")
        }

        /**
         * A missing set counts as "not shown", so the first tap on each picture goes through the
         * ad check.
         */
        fun isTaskShownForAd(taskId: String): Boolean =
            PrefsUtil.getPrefs(this@ModuleEventDetailActivity).getStringSet(PREF_SHOWN_ENTER_AD, emptySet())?.contains(taskId) == true

        /** The rewarded video: shown when ready, else loaded while the loading view waits for it. */
        fun unlockWithRewardVideo(taskId: String) {
            val holder = AdLoadCallbackHolder()
            val callback = ModuleEventAdCallback(this@ModuleEventDetailActivity, holder, taskId, this)
            // If the video is ready it is shown at once with no wait. Otherwise a load starts and
            // ModuleEventRewardTimer, ticking every 700 ms, waits behind the loading-ad view.
            if (RewardAdHelper.isReady("unlock")) {
                RewardAdHelper.showAd(callback, "unlock")
            } else {
                RewardAdHelper.loadAd(callback, "unlock")
                waitForAd(ModuleEventRewardTimer(this@ModuleEventDetailActivity, this@ModuleEventDetailActivity, AD_WAIT_INTERVAL))
            }
        }

        /** The unlock ad of the ad layer: shown when ready, else loaded while the loading view waits. */
        fun unlockWithAd(taskId: String) {
            val holder = AdLoadCallbackHolder()
            val callback = ModuleEventRewardCallback(this@ModuleEventDetailActivity, this@ModuleEventDetailActivity, holder, taskId, this)
            val locations = PaintingTaskListFragment.unlockAdLocations
            // AdHelper2 checks the whole unlockAdLocations list shared with
            // PaintingTaskListFragment. If it cannot show, a load starts and
            // ModuleEventRewardCountdown waits with the same callback.
            if (AdHelper2.canShowAd(this@ModuleEventDetailActivity, locations)) {
                AdHelper2.showRewardAd(this@ModuleEventDetailActivity, "unlock", locations, callback)
            } else {
                AdHelper2.loadAd(this@ModuleEventDetailActivity, "unlock", locations, false)
                waitForAd(ModuleEventRewardCountdown(this@ModuleEventDetailActivity, this@ModuleEventDetailActivity, callback, AD_WAIT_INTERVAL))
            }
        }

        /**
         * The adapter's other events do nothing on this screen.
         */
        override fun onTaskPreviewReady(originalPreviewAndCollect: IntArray, paintingTaskBrief: PaintingTaskBrief, finalPreview: Bitmap, isFirstRender: Boolean) {}

        override fun onBannerClick() {}

        override fun onFooterClick() {}

        override fun onTaskLongPress(v: View, isSnapshot: Boolean) {}
    }

    lateinit var model: RefreshModel
    lateinit var eventGroupListAdapter: EventDetailAdapter
    lateinit var rvTaskList: RecyclerView
    lateinit var loadingView: View
    lateinit var emptyView: View
    lateinit var loadingAdView: View
    lateinit var swipeLayout: SwipeRefreshLayout

    /** The pictures whose stored state is being processed; they open nothing. */
    @JvmField
    val taskIds = LinkedHashSet<String>()

    @JvmField
    var isSubscribed = false

    /**
     * Set by waitForAd and cleared only when setLoadingAdVisible hides the overlay.
     */
    @JvmField
    var isWaitingForAd = false

    @JvmField
    var hasRefreshed = false

    @JvmField
    var lastLoadState: LoadState? = null

    /** The finish screen's theme id, subtitle and diamonds, kept until it can be shown. */
    @JvmField
    var pendingTriple: Triple<String, String, Int>? = null

    @JvmField
    var pendingGroupName = ""

    private var countDownTimer: CountDownTimer? = null

    /**
     * One listener per activity, handed to the adapter in onCreate.
     */
    val taskClickListener = TaskClickListener()

    /**
     * Read from the intent on every access rather than stored; the same value keys the
     * RefreshModel and the analytics events.
     */
    val themeId: String
        get() = intent.getStringExtra(EXTRA_THEME_ID) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_event_detail)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)
        loadingAdView = findViewById(R.id.loading_ad)
        swipeLayout = findViewById(R.id.refresh_layout)
        // Swipe-to-refresh goes through CallbackDispatcher kind 0; setLoadingVisible(false) is
        // what stops the spinner.
        swipeLayout.setOnRefreshListener(CallbackDispatcher(this, 0))
        eventGroupListAdapter = EventDetailAdapter(this).apply {
            bannerUrl = intent.getStringExtra(EXTRA_BANNER)
            listener = taskClickListener
        }
        rvTaskList = findViewById<RecyclerView>(R.id.task_list).apply {
            layoutManager = LinearLayoutManager(this@ModuleEventDetailActivity)
            adapter = eventGroupListAdapter
        }
        // The factory passes the theme id so the model loads this event's groups, and
        // ViewModelProvider keeps the model across configuration changes.
        model = ViewModelProvider(this, RefreshModel.Factory(application, themeId)).get(RefreshModel::class.java)
        model.liveData.observe(this, LiveDataObserver2(this, 3))
        ViewModelProvider(this).get(SharedStateViewModel::class.java).liveData.observe(this, ObserverDispatcher(this, 3))
        Analytics.logEvent(Bundle().apply { putString("themeKey", themeId) }, "ModuleEvent_DetailPage_onCreate")
    }

    /**
     * An instance field, so a recreated activity also skips the refresh on its first resume.
     */
    private var resumedBefore = false

    override fun onResume() {
        super.onResume()
        // Pictures finished meanwhile change the groups' counts; the first load runs on its own.
        if (resumedBefore) model.refresh()
        resumedBefore = true
        // A reward held back while the picture screen was in front is shown now.
        pendingTriple?.let { (id, subtitle, diamonds) ->
            pendingTriple = null
            // The triple is cleared before launching, so each held reward opens the finish screen
            // once even if onResume runs again.
            startActivity(
                Intent(this, ModuleEventFinishActivity::class.java)
                    .putExtra(EXTRA_THEME_ID, id)
                    .putExtra("extra_subtitle", subtitle)
                    .putExtra("extra_diamond_count", diamonds)
                    .putExtra("extra_group_name", pendingGroupName)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending ad wait so its ticks no longer reach this screen.
        countDownTimer?.cancel()
    }

    fun setLoadingVisible(visible: Boolean) {
        // Either way the list is shown and the empty view hidden; hiding the loader also ends the
        // swipe spinner.
        loadingView.visibility = if (visible) View.VISIBLE else View.GONE
        rvTaskList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        if (!visible) swipeLayout.isRefreshing = false
    }

    private fun waitForAd(timer: CountDownTimer) {
        isWaitingForAd = true
        setLoadingAdVisible(this, true)
        // At most one wait runs: the previous timer is cancelled first. start() returns the timer
        // itself, which is kept for the next cancel and for onDestroy.
        countDownTimer?.cancel()
        countDownTimer = timer.start()
    }

    /** Opens the painting screen for the picture, unless its state is being processed. */
    fun openTask(taskId: String) {
        // Checked here as well as in onTaskClick, so every route through openTask respects
        // taskIds.
        if (taskIds.contains(taskId)) return
        startActivity(PaintingTaskActivity.createTaskIntent(this, taskId, "module_event"))
    }

    companion object Launcher {
        const val DEFAULT_VALUE = 0
        const val defaultFlag = 0
        const val EXTRA_MODULE_KEY = "extra_module_key"
        const val EXTRA_THEME_ID = "extra_module_theme_id"
        const val EXTRA_TITLE = "extra_module_title"
        const val EXTRA_BANNER = "extra_module_banner"
        private const val PREF_SHOWN_ENTER_AD = "prefTaskIdSetShownEnterAd"
        /**
         * The tick interval, in milliseconds, given to both ad-wait timers.
         */
        private const val AD_WAIT_INTERVAL = 700L

        /** The event of a module's item: brief is the event's entry in the module. */
        @JvmStatic
        fun createIntent(context: Context, moduleKey: String?, brief: PaintingTaskBrief): Intent =
            Intent(context, ModuleEventDetailActivity::class.java)
                .putExtra(EXTRA_MODULE_KEY, moduleKey)
                .putExtra(EXTRA_THEME_ID, brief.id)
                .putExtra(EXTRA_TITLE, brief.title)
                .putExtra(EXTRA_BANNER, brief.preview)

        /**
         * Hiding the overlay also clears isWaitingForAd. Showing it leaves the flag as it is,
         * since waitForAd sets the flag itself.
         */
        @JvmStatic
        fun setLoadingAdVisible(activity: ModuleEventDetailActivity, visible: Boolean) {
            activity.loadingAdView.visibility = if (visible) View.VISIBLE else View.GONE
            if (!visible) activity.isWaitingForAd = false
        }
    }
}
