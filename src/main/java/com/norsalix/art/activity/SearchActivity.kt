/*
 * Runs the search screen. A keyword that is typed, picked from recent searches or passed in the
 * intent goes to SearchViewModel, and the results fill a grid whose rows report back through
 * TaskItemListener. Tapping a picture either opens the painting screen directly or goes through an
 * enter or unlock ad. For those ads the activity loads the ad, waits up to 7 s behind the loading
 * view, and acts only while resumed. Pictures that have had their enter ad are kept in the
 * "prefTaskIdSetShownEnterAd" preference set, and recent searches are written to "misc_prefs" on
 * stop. pendingTaskId and its companions hold the picture to open when an ad or another screen
 * returns.
 */
package com.norsalix.art.activity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.CompletableObserver
import io.reactivex.Completable
import io.reactivex.Single
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.norsalix.art.model.ExecuteStatus
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AdHelper2
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdSettings
import com.ixvonix.lib.AdLoader
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AdType
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeInfoRepository
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.CaseDispatchObserver
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.ImagePreviewController
import com.ixvonix.lib.ImmersiveActivity
import com.ixvonix.lib.ItemDecorationSpacing
import com.ixvonix.lib.LiveDataObserver
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.LoadingState
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.PaintingDataBaseHolder
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.RemoteAdConfig
import com.ixvonix.lib.Resource
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.SearchViewModel
import com.ixvonix.lib.TaskCardClickObserver
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.UnlockRewardDialog
import com.ixvonix.lib.UnlockTaskObserver
import com.ixvonix.lib.UnlockTaskViewModel
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.SearchResult
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import kotlin.jvm.internal.Ref

class SearchActivity : ImmersiveActivity() {

    companion object {

        /**
         * Keeps at most two preview candidates: the first and the last fully visible items that
         * have a video preview not yet loaded. Earlier picks that are not among the new ones, and
         * new ones that were not picked before, are passed to switchVideoPreview. The new pair is
         * then stored in the adapter.
         */
        fun preloadVisibleItems(activity: SearchActivity) {
            val layoutManager = activity.mRvSearch.layoutManager as GridLayoutManager
            val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisible = (activity.mRvSearch.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
            // The completely-visible lookups return -1 when no item is fully shown, for example on
            // an empty list. In that case, and for a foreign adapter or a low-end device, nothing
            // changes.
            if (firstVisible == -1 || lastVisible == -1) return
            val adapter = activity.mRvSearch.adapter as? ImagePreviewController ?: return
            if (PaintingApplication.isLowEndDevice) return

            // Visible items whose video preview has not been loaded yet
            val items = ArrayList<Pair<Int, PaintingTaskBrief>>()
            (firstVisible..lastVisible).mapNotNull { pos ->
                adapter.getTaskBrief(pos)?.let { pos to it }
            }.filterTo(items) { (_, brief) -> brief.hasVideoPreview() && adapter.getVideoPreview(brief) == null }

            val new1 = items.firstOrNull()
            // With one candidate, firstOrNull and lastOrNull give the same pair, so new2 becomes
            // null instead of a duplicate. Candidates at positions 4 and 7 give new1 = 4 and new2
            // = 7, while 4 alone gives new2 = null.
            val new2 = items.lastOrNull().takeIf { it != new1 }

            // Items are compared by position, and an item kept from the last pass is not switched.
            // Example: old (3, 5) and new (5, 8) switch 3 and 8 and leave 5.
            if (adapter.firstPreviewItem.first != new1?.first && adapter.firstPreviewItem.first != new2?.first) {
                adapter.switchVideoPreview(adapter.firstPreviewItem.second, adapter.firstPreviewItem.first)
            }
            if (adapter.lastPreviewItem.first != new1?.first && adapter.lastPreviewItem.first != new2?.first) {
                adapter.switchVideoPreview(adapter.lastPreviewItem.second, adapter.lastPreviewItem.first)
            }
            if (adapter.firstPreviewItem.first != new1?.first && adapter.lastPreviewItem.first != new1?.first) {
                adapter.switchVideoPreview(new1?.second, new1?.first)
            }
            if (adapter.firstPreviewItem.first != new2?.first && adapter.lastPreviewItem.first != new2?.first) {
                adapter.switchVideoPreview(new2?.second, new2?.first)
            }

            // Stored even when null, so the next pass compares against exactly this pair.
            adapter.firstPreviewItem = Pair(new1?.first, new1?.second)
            adapter.lastPreviewItem = Pair(new2?.first, new2?.second)
        }

        /**
         * Opens a tapped picture straight away when AdSettings disables ads or isEnterAdShown
         * reports it as seen. Otherwise an enter ad comes first, and the picture then opens from
         * that ad's close callback inside showNewCardAd. When showNewCardAd reports success, the
         * count rises and the picture is marked, so later taps skip the ad.
         */
        fun onNewTaskClick(
            activity: SearchActivity,
            brief: PaintingTaskBrief,
            vectorPreviewPath: String?,
            srcId: Int
        ) {
            if (!AdSettings.adEnabled || activity.isEnterAdShown(brief.id, false)) {
                activity.startPaintingTask(srcId, brief.id, vectorPreviewPath)
                return
            }
            if (AdHelper2.isAdReady(activity, PaintingTaskListFragment.enterAdLocations)) {
                if (activity.showNewCardAd(srcId, brief.id, vectorPreviewPath)) {
                    AdPrefs.increaseCount("ad_new_card")
                    activity.markEnterAdShown(brief, false)
                }
            } else {
                // Starts loading "unlock_new" so that the timer ticks below can find it ready.
                AdHelper2.loadAd(activity, "unlock_new", PaintingTaskListFragment.enterAdLocations, false)
                // Waits up to 7 s (ticks of 700 ms) for the ad; a ready ad is shown at once.
                object : CountDownTimer(7000L, 7000L / 10) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Ticks are ignored while the activity is paused. The loading view is
                        // hidden before the ad is shown, and cancel stops the timeout from also
                        // opening the picture.
                        if (activity.resumed && AdHelper2.isAdReady(activity, PaintingTaskListFragment.enterAdLocations)) {
                            activity.hideLoadingWhenReady(false)
                            if (activity.showNewCardAd(srcId, brief.id, vectorPreviewPath)) {
                                AdPrefs.increaseCount("ad_new_card")
                                activity.markEnterAdShown(brief, false)
                            }
                            cancel()
                        }
                    }

                    // Without an ad in time the picture opens without one.
                    override fun onFinish() {
                        activity.hideLoadingWhenReady(false)
                        // A timeout while paused opens nothing, so the user comes back to the
                        // search list.
                        if (!activity.resumed) return
                        activity.startPaintingTask(srcId, brief.id, vectorPreviewPath)
                    }
                }.start()
                // Shown after the timer starts. Both timer paths hide it through
                // hideLoadingWhenReady.
                activity.showLoading()
            }
        }

        /**
         * True when the ad that the unlock flow will use is loaded. That is RewardAdHelper's
         * "unlock" ad for a rewarded placement, and otherwise an AdHelper2 ad for the unlock
         * locations.
         */
        fun isUnlockEnabled(activity: SearchActivity) = if (AdHelper2.isRewardPlacement("unlock")) {
            RewardAdHelper.isAdLoaded("unlock")
        } else {
            AdHelper2.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)
        }

        /**
         * Does nothing when the input method service is not available.
         */
        fun hideKeyboard(context: Context, editText: AppCompatEditText) {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            manager?.hideSoftInputFromWindow(editText.windowToken, 0)
        }

        /**
         * Does the same null check and detectAdClick hand-off as the result variant in
         * PromotionDialogCallback, but starts the activity without a result.
         */
        fun startActivityWithBrandSafety(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    lateinit var mRetry: FrameLayout
    lateinit var mError: ConstraintLayout
    lateinit var loadingView: ConstraintLayout
    @JvmField
    var searchAdapter: ImagePreviewController? = null
    /**
     * Decides when the loading view may be hidden. hideLoadingWhenReady defers to it.
     */
    val loadingState = LoadingState()
    /**
     * Wait time for unlockWithRewardVideo and unlockWithAd. Their timers tick every tenth of it,
     * so every 700 ms.
     */
    val adTimeoutMillis = 7000L
    /**
     * startPaintingTask returns without opening any id in this set.
     */
    @JvmField
    val lockedTaskIds = LinkedHashSet<String>()
    /**
     * Passed to the adapter at creation and copied into its recentKeywords on back. performSearch
     * keeps the list newest first and trims it back to 9 entries.
     */
    val recentSearches = ArrayList<String>()
    lateinit var model: SearchViewModel
    /**
     * The last keyword actually searched. The retry button searches it again.
     */
    var currentKeyword = ""
    lateinit var diamondViewModel: CollectionViewModel
    lateinit var adTicketViewModel: AdTicketViewModel
    lateinit var mRvSearch: RecyclerView
    lateinit var mBackBtn: ImageButton
    lateinit var etSearchView: AppCompatEditText
    lateinit var ivSearchIcon: AppCompatImageView
    @JvmField
    var selectedTask: PaintingTaskBrief? = null
    /**
     * onActivityResult opens this id for request 102. showNewCardAd stores the preview path in
     * pendingSource and the list position in pendingRequestCode.
     */
    var pendingTaskId: String? = null
    var pendingSource: String? = null
    var pendingRequestCode = 0
    var notHighlightArea: View? = null
    /**
     * Time of the last accepted search, used by performSearch's one-second guard.
     */
    var lastSearchTime = 0L
    lateinit var longClickContainer: ViewGroup
    /**
     * Comes from the "keyword" extra. When non-empty it is searched at once and history tags are
     * not loaded.
     */
    var initialKeyword: String = ""
    /**
     * Comes from the "enable_search" extra and defaults to true. When false, back never clears
     * results, and with an initial keyword the field and its icon are hidden.
     */
    var enableSearch: Boolean = true
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * Sent with every search. It stays empty when an initial keyword is given or when loading the
     * tags fails.
     */
    var historyTags: List<String> = emptyList()
    lateinit var mBillingViewModel: BillingViewModel
    /**
     * True between onResume and onPause. The ad timers check it before showing an ad or opening a
     * picture.
     */
    var resumed = false
    @JvmField
    var unlockTasks: List<UnlockTaskInfo> = ArrayList()

    /**
     * Shows only the loading view and hides both the grid and the error view.
     */
    fun showLoading() {
        loadingState.startLoading(this)
        loadingView.visibility = View.VISIBLE
        mRvSearch.visibility = View.GONE
        mError.visibility = View.GONE
    }

    /**
     * Hides at once if loadingState allows it. Otherwise it registers a listener that runs
     * hideLoading with the same error flag once loadingState permits.
     */
    fun hideLoadingWhenReady(error: Boolean) {
        if (loadingState.getCanHideLoading()) {
            hideLoading(error)
        } else {
            loadingState.setHideLoadingListener { hideLoading(error) }
        }
    }

    /**
     * With an error, the grid stays hidden, the error view with its retry button appears, and a
     * network error event is logged.
     */
    fun hideLoading(error: Boolean) {
        loadingState.stopLoading()
        loadingView.visibility = View.GONE
        if (error) {
            mRvSearch.visibility = View.GONE
            mError.visibility = View.VISIBLE

            Analytics.logEvent("ErrorMessage_NetworkError_onCreate")
        } else {
            mRvSearch.visibility = View.VISIBLE
            mError.visibility = View.GONE
        }
    }

    /**
     * Handed to the long-press hint dialog. A collect toggle refreshes the paged lists, and a long
     * press in the dialog takes the normal tap path with an empty source.
     */
    private val taskClickListener = object : BaseTaskAdapter.TaskActionListener {
        override fun onCollectToggled(currentTaskBrief: PaintingTaskBrief, replaceCurrentPage: Boolean) {
            if (searchListClickListener == null) return
            searchListClickListener!!.onTaskChanged(currentTaskBrief)
        }

        override fun onItemLongPress(position: Int, brief: PaintingTaskBrief) {
            if (searchListClickListener == null) return
            searchListClickListener!!.taskClick(brief, "")
        }
    }

    private val searchListClickListener = TaskItemListener()

    /** What the search list's rows report: a keyword, a picture's tap or long press. */
    inner class TaskItemListener : ImagePreviewController.Listener {
        // Called with false and nulls when the hint dialog is destroyed, which ends the highlight.
        override fun onLongClickHighlight(isDisplayingBlurAnimation: Boolean, view: View?, target: View?) {
            LongPressHintDialog.Helper.attachOverlay(
                isDisplayingBlurAnimation,
                view,
                target,
                mRvSearch,
                notHighlightArea,
                longClickContainer
            )
        }

        // Any change to a picture, such as a collect toggle, refreshes every paged list through
        // AdListenerHolder.
        override fun onTaskChanged(task: PaintingTaskBrief) {
            AdListenerHolder.refreshAllPagedLists()
        }

        override fun taskLongClick(
            displayedSet: IntArray?,
            task: PaintingTaskBrief,
            bitmap: Bitmap?,
            displayBlurAnimation: Boolean
        ) {
            val fm = supportFragmentManager
            // The hint dialog opens only when both the displayed set and a bitmap of the card
            // exist. Otherwise the long press does nothing.
            if (displayedSet != null && bitmap != null) {
                LongPressHintDialog.Helper.show(
                    displayedSet,
                    task,
                    0,
                    false,
                    bitmap,
                    displayBlurAnimation,
                    taskClickListener,
                    // The highlight ends with the hint dialog.
                    object : LifecycleObserver {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestroy() {
                            onLongClickHighlight(false, null, null)
                        }
                    },
                    fm,
                    false
                )
            }
        }

        // Logs the tap with its source, then observes the picture's database row.
        // TaskCardClickObserver receives this activity, the live data, the brief and this
        // listener.
        override fun taskClick(brief: PaintingTaskBrief, vaSource: String) {
            Analytics.logEvent(
                BundleUtils.of("type", vaSource).apply {
                    putString("cardName", brief.id)
                }, "Search_Image_onClick"
            )
            val liveData = PaintingDataBaseHolder.getInstance().getRoomDao().getTaskLiveData(brief.id)
            liveData.observe(this@SearchActivity, TaskCardClickObserver(this@SearchActivity, liveData, brief, this))
        }

        // Binds a PromotionDialogCallback to this picture and the fragment manager. The callback
        // later uses that manager to show the store dialog.
        fun showUnlockDialog(task: PaintingTaskBrief) {
            val fm = supportFragmentManager
            val listener = UnlockRewardDialog.newInstance("unlock_pics")
            listener.listener = PromotionDialogCallback(this@SearchActivity, task, fm)
            listener.show(fm, "watch_ad_to_unlock")
        }

        override fun onListEnd() {}

        // Fills the field and searches right away. performSearch's one-second guard still applies.
        override fun onKeywordClick(word: String) {
            etSearchView.setText(word)
            performSearch(word)
            hideKeyboard(this@SearchActivity, etSearchView)
        }

        // Clears the stored list, the in-memory list and the adapter's copy. It also drops the
        // adapter's result so only the empty state is drawn.
        override fun onClearRecent() {
            val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            sharedPreferences.edit().remove("prefSearchRecent").apply()
            recentSearches.clear()
            searchAdapter?.let {
                it.recentKeywords.clear()
                it.setSearchResult(null)
                it.notifyDataSetChanged()
            }
        }
    }

    fun saveUnlockedTask(task: PaintingTaskBrief, source: String) {
        // The unlock is stored on the io scheduler and its result is observed on the main thread.
        // onError does nothing, so selectedTask is set and a sync requested only on success.
        Completable.fromAction { UnlockTaskViewModel.unlockTask(task.id, source) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    selectedTask = task
                    LoginManager.syncData(this@SearchActivity, "type_unlock_task")
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Used by the unlock and ad paths. It opens the picture with no list position or preview path.
     */
    fun openTask(taskId: String) {
        startPaintingTask(0, taskId, null)
    }

    /**
     * Refreshes the shared task list for the picture, then starts the painting screen with source
     * "search". Without a preview path it sends position 0 and an empty path.
     */
    fun startPaintingTask(position: Int, taskId: String, previewPath: String?) {
        if (lockedTaskIds.contains(taskId)) return
        if (previewPath != null) {
            AdListenerHolder.refreshTaskList(taskId, previewPath, false, position, false)
        } else {
            AdListenerHolder.refreshTaskList(taskId, "", false, 0, false)
        }
        startActivityWithBrandSafety(this, PaintingTaskActivity.createTaskIntent(this, taskId, "search"))
    }

    /**
     * Returns false whenever enter-detail ads are remotely off and force is not set.
     * onNewTaskClick then treats every picture as not yet seen. Otherwise it checks the stored id
     * set.
     */
    fun isEnterAdShown(taskId: String, force: Boolean): Boolean {
        if (!RemoteAdConfig.enableEnterDetailAd && !force) return false
        val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        val set = PrefsUtil.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")
        return HashSet(set).contains(taskId)
    }

    fun resetTaskProgress(taskId: String) {
        AdListenerHolder.loadPaintingTask(taskId, true, true, null)
    }

    /**
     * The time is recorded before the blank check, so even a blank call blocks the next second.
     * Example: calls at 10.0 s and 10.6 s run only the first, and a word of only spaces is dropped
     * after trimming.
     */
    fun performSearch(word: String?) {
        val timeStamp = System.currentTimeMillis()
        if (timeStamp - lastSearchTime < 1000) return
        lastSearchTime = timeStamp
        val searchWord = word?.trim()
        if (searchWord.isNullOrEmpty()) return

        etSearchView.clearFocus()
        hideSystemUi()
        showLoading()
        currentKeyword = searchWord
        // Removing first keeps a repeated keyword from appearing twice. Searching "cat" with
        // ["dog", "cat"] gives ["cat", "dog"].
        recentSearches.remove(currentKeyword)
        recentSearches.add(0, currentKeyword)
        if (recentSearches.size > 9) {
            recentSearches.removeAt(9)
        }
        mRvSearch.scrollToPosition(0)

        // Results come back through model.searchResult, which is observed in onCreate.
        model.search(searchWord, historyTags)
    }

    /**
     * Only request 102 with RESULT_OK opens the pending picture, using the stored position and
     * preview path. pendingTaskId is cleared first, so a second result opens nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            val taskId = pendingTaskId ?: return
            pendingTaskId = null
            startPaintingTask(pendingRequestCode, taskId, pendingSource)
        }
    }

    /**
     * While search is enabled and the adapter shows a keyword, back clears the field, restores the
     * recent keywords and runs an empty search instead of leaving. In every other case the screen
     * closes.
     */
    override fun onBackPressed() {
        hideKeyboard(this, etSearchView)
        if (enableSearch) {
            val adapter = searchAdapter
            if (adapter != null && !adapter.keyword.isBlank()) {
                etSearchView.setText("", TextView.BufferType.NORMAL)
                searchAdapter?.let {
                    it.recentKeywords.clear()
                    it.recentKeywords.addAll(recentSearches)
                    it.setSearchResult(null)
                    it.notifyDataSetChanged()
                }
                mRvSearch.scrollToPosition(0)
                // Goes to the model directly, so performSearch's one-second guard and blank check
                // do not apply.
                model.search("", historyTags)
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initialKeyword = intent.getStringExtra("keyword") ?: ""
        enableSearch = intent.getBooleanExtra("enable_search", true)
        // Attached before any showLoading call below.
        loadingState.attach(this)
        mRetry = findViewById(R.id.fl_try_again)
        mError = findViewById(R.id.cl_error)
        loadingView = findViewById(R.id.loading)
        mBackBtn = findViewById(R.id.btn_back)
        mRvSearch = findViewById(R.id.rv_search)
        etSearchView = findViewById(R.id.et_search)
        ivSearchIcon = findViewById(R.id.iv_search)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        longClickContainer = findViewById(R.id.long_click_container)
        mBackBtn.setOnClickListener { onBackPressed() }
        // The icon shows search for a blank field and clear otherwise. Tapping the icon empties
        // the field.
        etSearchView.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isBlank = s?.toString()?.isBlank() ?: true
                if (isBlank) {
                    ivSearchIcon.setImageResource(R.drawable.ic_search_colored)
                } else {
                    ivSearchIcon.setImageResource(R.drawable.ic_search_clear)
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        // Only the IME search action is consumed. Other actions return false and keep their
        // default handling.
        etSearchView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(this@SearchActivity, etSearchView)
                    performSearch(view?.text.toString())
                    Analytics.logEvent("Search_Action_onClick")
                    return true
                }
                return false
            }
        })
        ivSearchIcon.setOnClickListener { etSearchView.setText("") }
        // A drag hides the keyboard and the system UI. Reaching idle picks the video previews for
        // the items now visible.
        mRvSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard(this@SearchActivity, etSearchView)
                        etSearchView.clearFocus()
                        hideSystemUi()
                    }
                } else {
                    preloadVisibleItems(this@SearchActivity)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        mRetry.setOnClickListener { performSearch(currentKeyword) }
        val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        // Written in onStop as one tab-separated string. For example, "cat\tdog" yields ["cat",
        // "dog"].
        val recent = sharedPreferences.getString("prefSearchRecent", "")
        if (!recent.isNullOrEmpty()) {
            recentSearches.addAll(recent.split("\t"))
        }
        // Tablets get 4 columns and other devices 2. The same count goes to the spacing
        // decoration.
        val spanCount = if (DeviceUtils.isTablet(this)) 4 else 2
        searchAdapter = ImagePreviewController(this, recentSearches, searchListClickListener)
        mRvSearch.layoutManager = GridLayoutManager(this, spanCount)
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
        mRvSearch.addItemDecoration(ItemDecorationSpacing(spanCount, 0, dimensionPixelSize))
        mRvSearch.adapter = searchAdapter
        model = ViewModelProvider(this).get(SearchViewModel::class.java)
        model.searchResult.observe(this, LiveDataObserver(this, 1))
        // An intent keyword is searched right away. When searching is disabled, the field and its
        // icon are both hidden.
        if (initialKeyword != "") {
            etSearchView.visibility = if (!enableSearch) View.INVISIBLE else View.VISIBLE
            ivSearchIcon.visibility = if (enableSearch) View.VISIBLE else View.INVISIBLE
            etSearchView.setText(initialKeyword)
            hideKeyboard(this, etSearchView)
            performSearch(initialKeyword)
        } else {
            // The tags of the pictures the user painted go with each search.
            Single.fromCallable {
                // Each painted picture adds the tags of its brief, and a missing brief adds none.
                // distinct drops repeats, so tags [a, b] and [b, c] give [a, b, c]. Errors are
                // swallowed, which leaves historyTags empty.
                BadgeInfoRepository.getExecuteStates()
                    .flatMap { BadgeInfoRepository.getTaskBrief(it.taskId)?.tags.orEmpty() }
                    .distinct()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ historyTags = it }, {})
        }
        diamondViewModel = ViewModelProvider(this).get(CollectionViewModel::class.java)
        // Built with its own factory, given the application and 0.
        adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 0)).get(AdTicketViewModel::class.java)
        unlockTaskViewModel = ViewModelProvider(this).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.getUnlockTasks().observe(this, UnlockTaskObserver(this))
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // A purchase or a subscription changes which pictures are locked.
        mBillingViewModel.purchaseLiveData.observe(this) { searchAdapter?.notifyDataSetChanged() }
        mBillingViewModel.isSubscribed.observe(this) { searchAdapter?.notifyDataSetChanged() }
        val processingTaskSetViewModel = ViewModelProvider(this).get(SharedStateViewModel::class.java)
        processingTaskSetViewModel.liveData.observe(this, CaseDispatchObserver(this, 1))
        // The "continue" reward ad is loaded ahead only when the remote config enables enter ads.
        if (FirebaseRemoteConfigManager.getInstance(this).isEnterAdEnabled()) {
            RewardAdHelper.load(this, "continue")
        }
        Analytics.logEvent("Search_MainPage_onCreate")
    }

    /**
     * Leaves the shared search result as an error holding an empty SearchResult. A later observer
     * of that live data then gets no old hits.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdListenerHolder.getSearchResultRepository().searchResultLiveData.value =
            Resource(LoadState.ERROR, SearchResult(""), "Data cleared")
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStop() {
        super.onStop()
        // Recent searches are stored as one tab-separated string
        var joined = ""
        for (keyword in recentSearches) {
            if (joined.isNotEmpty()) {
                joined += '\t'
            }
            joined += keyword
        }
        // An empty list writes nothing, so the stored value is removed only by onClearRecent.
        if (joined.isNotEmpty()) {
            // Below API 26 the write goes through PrefsUtil with the file name. From 26 on it goes
            // through the editor directly.
            if (Build.VERSION.SDK_INT < 26) {
                PrefsUtil.putString("misc_prefs", "prefSearchRecent", joined)
            } else {
                val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                sharedPreferences.edit().putString("prefSearchRecent", joined).apply()
            }
        }
    }

    /**
     * Records the picture as pending, then shows the "unlock_new" ad for the enter locations. It
     * returns showAd's result, which onNewTaskClick uses to decide whether to count and mark the
     * picture.
     */
    fun showNewCardAd(position: Int, taskId: String, previewPath: String?): Boolean {
        pendingTaskId = taskId
        pendingSource = previewPath
        pendingRequestCode = position
        // The picture opens when the ad closes.
        val callback = object : AdManager.AdCallback2() {
            override fun onAdClosed() {
                // Cleared first so that onActivityResult cannot open the picture a second time.
                pendingTaskId = null
                startPaintingTask(position, taskId, previewPath)
            }
        }
        return AdHelper2.showAd(this, "unlock_new", PaintingTaskListFragment.enterAdLocations, callback)
    }

    /**
     * Returns early only when enter-detail ads are remotely off, force is false and Firebase's
     * enter-ad flag is off. Otherwise the id joins the stored set and preferences are synced. The
     * picture is saved as unlocked only while enableEnterDetailAd is on. Example: force true with
     * the remote flag off stores the id but saves nothing.
     */
    fun markEnterAdShown(task: PaintingTaskBrief, force: Boolean) {
        val enabled = RemoteAdConfig.enableEnterDetailAd
        if (!enabled && !force) {
            if (!FirebaseRemoteConfigManager.getInstance(this).isEnterAdEnabled()) {
                return
            }
        }
        val set = PrefsUtil.getStringSet(this, "prefTaskIdSetShownEnterAd")
        set.add(task.id)
        PrefsUtil.putStringSet(this, "prefTaskIdSetShownEnterAd", set)
        LoginManager.syncData(this, "type_shared_preference")
        if (enabled) {
            saveUnlockedTask(task, "ad")
        }
    }

    /**
     * Shows the rewarded "unlock" ad, or loads it and waits up to adTimeoutMillis behind the
     * loading view. The reward marks and counts the picture. The picture opens only when the ad
     * closes after a reward, so closing early just hides the loading view.
     */
    fun unlockWithRewardVideo(activity: Activity, task: PaintingTaskBrief) {
        var rewarded = false
        val listener = object : AdLoader.AdCallback2() {
            override fun onAdClosed() {
                hideLoadingWhenReady(false)
                if (rewarded) {
                    AdPrefs.increaseCount("ad_special_card")
                    openTask(task.id)
                }
            }

            override fun onRewarded(amount: Int, type: String) {
                rewarded = true
                markEnterAdShown(task, false)
                AdPrefs.increaseCount("ad_special_card")
            }
        }
        if (RewardAdHelper.isAdLoaded("unlock")) {
            // Set before show so that the reward and close events reach this listener.
            RewardAdHelper.setAdListener(listener, "unlock")
            RewardAdHelper.show(null, "unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            RewardAdHelper.load(activity, "unlock")
            RewardAdHelper.setAdListener(listener, "unlock")
            val timeout = adTimeoutMillis
            val interval = timeout / 10
            // The caller must pass a SearchActivity, as PromotionDialogCallback does, or the cast
            // throws.
            val searchActivity = activity as SearchActivity
            object : CountDownTimer(timeout, interval) {
                /**
                 * On timeout the loading view is hidden, and nothing more happens while paused.
                 * When resumed, an ad that loaded at the last moment is still shown. Otherwise a
                 * toast and an error event report the failure.
                 */
                override fun onFinish() {
                    hideLoadingWhenReady(false)
                    if (!resumed) {
                        return
                    }
                    if (RewardAdHelper.isAdLoaded("unlock")) {
                        RewardAdHelper.show(null, "unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHelper.makeText(searchActivity, R.string.toast_message_unlock_fail, 0).show()
                        val bundle = BundleUtils.of("type", "Ad is not ready")
                        Analytics.logEvent(bundle, "ErrorMessage_onCreate")
                    }
                    cancel()
                }

                /**
                 * A tick while resumed with the ad loaded shows the ad at once, hides the loading
                 * view and stops the timer.
                 */
                override fun onTick(millisUntilFinished: Long) {
                    if (resumed && RewardAdHelper.isAdLoaded("unlock")) {
                        cancel()
                    }
                    if (resumed && RewardAdHelper.isAdLoaded("unlock")) {
                        RewardAdHelper.show(null, "unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                        hideLoadingWhenReady(false)
                        cancel()
                    }
                }
            }.start()
            showLoading()
        }
    }

    /**
     * Uses AdHelper2 and the unlock locations instead of RewardAdHelper. While it waits, it also
     * preloads the native ad config named below.
     */
    fun unlockWithAd(activity: SearchActivity, taskId: String) {
        val rewarded = Ref.BooleanRef()
        // The picture opens once, after a rewarded ad closes.
        val callback = object : AdManager.AdCallback2() {
            override fun onRewarded(amount: Int, type: String?) {
                rewarded.element = true
            }

            override fun onAdClosed() {
                hideLoadingWhenReady(false)
                if (rewarded.element) {
                    // Resetting the flag means a second close event from the same ad opens
                    // nothing.
                    rewarded.element = false
                    AdPrefs.increaseCount("ad_special_card")
                    openTask(taskId)
                }
            }
        }
        val placements = PaintingTaskListFragment.unlockAdLocations
        if (AdHelper2.isAdReady(activity, placements)) {
            AdHelper2.showAd(activity, "unlock", placements, callback)
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            AdHelper2.loadAd(activity, "unlock", placements, false)
            AdLoader.instance.nativeAdCache.preload(
                activity,
                AdHelper2.getAdConfig("admob_native_ad_enter_detail_sepcial"),
                false
            )
            val timeout = adTimeoutMillis
            val interval = timeout / 10
            object : CountDownTimer(timeout, interval) {
                override fun onTick(millisUntilFinished: Long) {
                    if (resumed && AdHelper2.isAdReady(activity, placements)) {
                        hideLoadingWhenReady(false)
                        AdHelper2.showAd(activity, "unlock", placements, callback)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                        cancel()
                    }
                }

                /**
                 * The timeout hides the loading view. When resumed, it shows an ad that became
                 * ready at the end, or reports failure with a toast and an error event.
                 */
                override fun onFinish() {
                    hideLoadingWhenReady(false)
                    if (!resumed) return
                    if (AdHelper2.isAdReady(activity, placements)) {
                        AdHelper2.showAd(activity, "unlock", placements, callback)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
                        Analytics.logEvent(BundleUtils.of("type", "Ad is not ready"), "ErrorMessage_onCreate")
                    }
                }
            }.start()
            showLoading()
        }
    }

    /**
     * Every touch goes to DetectTouchUtils before the normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", event)
        return super.dispatchTouchEvent(event)
    }

}
