/*
 * Hosts a four-page ViewPager of task lists with a tab row, a scroll-to-top button, a horizontal
 * achievement badge strip and, when login is enabled, an account panel that switches among
 * signed-out, syncing, synced and logging-out views. onViewCreated binds every view, sets up the
 * pager adapter and its callbacks, and registers the LiveData observers, so the lateinit views
 * exist only after it runs. Page changes and tab clicks go through selectTab and
 * updateScrollToTopButton. A sign-in result arrives in onActivityResult and is passed to the
 * nested callbacks, which ask LoginManager to check cloud data. They then call startSync or
 * retrySync, and LoginCallbackAdapter ends each sync by setting the state to SYNCED or FAILED.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.SettingsActivity
import com.norsalix.art.activity.fragment.LocalTaskListFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Achievement
import com.norsalix.art.view.CustomViewPager

import java.io.Serializable

/**
 * Nullable view fields cover views bound only when login is enabled, or looked up with nullable
 * types, and updates to them use ?. calls. The lateinit fields are assigned in onViewCreated and
 * must not be read before it.
 */
class SyncFragment : Fragment() {

    /**
     * Its visibility also guards showLoginPrompt, so the prompt's setup runs only when switching
     * into the signed-out panel.
     */
    @JvmField
    var llNotLogIn: LinearLayout? = null
    /**
     * Assigned only when login is enabled; otherwise it stays null and loadAccountAvatar does
     * nothing.
     */
    var ivAccountImage: AppCompatImageView? = null
    @JvmField
    var tvClickToSync: AppCompatTextView? = null

    @JvmField
    var llLogInSyncing: LinearLayout? = null
    @JvmField
    var tvSyncingAccountName: AppCompatTextView? = null
    var tvSyncingDescription: AppCompatTextView? = null

    @JvmField
    var llLogInLoggingOut: LinearLayout? = null
    @JvmField
    var tvLoggingOutAccountName: AppCompatTextView? = null

    /**
     * Of the four panels llNotLogIn, llLogInSyncing, clLogInSynced and llLogInLoggingOut,
     * showLoginPrompt and showSyncedAccount make one VISIBLE and set the rest INVISIBLE rather
     * than GONE, so the layout keeps their space.
     */
    @JvmField
    var clLogInSynced: ConstraintLayout? = null
    var tvSyncedAccountName: AppCompatTextView? = null
    var tvSyncedFinishedPicturesValue: AppCompatTextView? = null
    var tvSyncedBadgeCount: AppCompatTextView? = null
    var tvSyncedBadgeCountValue: AppCompatTextView? = null
    var tvSyncedLastSyncTimeValue: AppCompatTextView? = null

    /**
     * onDestroyView reads this, so it relies on onViewCreated having reached the assignment past
     * its early return.
     */
    lateinit var pager: ViewPager
    lateinit var pagerAdapter: ViewPagerAdapter

    lateinit var clTabInProgress: ConstraintLayout
    lateinit var tvTabInProgressLabel: AppCompatTextView
    lateinit var clTabDone: ConstraintLayout
    lateinit var tvTabDoneLabel: AppCompatTextView
    /**
     * Shown while signed out and hidden once the synced panel appears.
     */
    lateinit var tvTabDoneCount: AppCompatTextView
    lateinit var clTabCollection: ConstraintLayout
    lateinit var tvTabCollectionLabel: AppCompatTextView
    lateinit var clTabUpload: ConstraintLayout
    lateinit var tvTabUploadLabel: AppCompatTextView
    lateinit var ivScrollToTop: AppCompatImageView

    @JvmField var rvAchievementBadge: RecyclerView? = null
    var clAchievementBadgeList: ConstraintLayout? = null
    @JvmField
    var achievementAdapter: AchievementAdapter2? = null

    /**
     * Receives the same select-mode flag the adapter passes to onSelectModeChanged.
     */
    var pageScrollCallback: ((Boolean) -> Unit)? = null

    /**
     * Both this overlay and notHighlightAreaTab are VISIBLE only while select mode is on.
     */
    var notHighlightArea: View? = null
    var notHighlightAreaTab: View? = null
    var clContainer: ViewGroup? = null
    lateinit var vTopView: View
    lateinit var vTopSpace: View

    /**
     * Only inflates the layout; all views are bound later in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_local_task_list_container, container, false)

    override fun onDestroyView() {
        // Drops the pager's reference to the adapter before the view is torn down.
        pager.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first.
        AdListenerHolder.clearRepositories()
    }

    override fun onStart() {
        super.onStart()
        // Logs the honor-shown event on every start, but only when the achievement module is
        // enabled.
        if (ModuleFlags.enableAchievement) {
            Analytics.logEvent("MyWorks_Honor_show")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached activity nothing below runs, so no view or lateinit field is
        // assigned.
        val parentActivity = activity ?: return
        clContainer = view.findViewById(R.id.cl_container)
        pager = view.findViewById(R.id.pager)
        // While select mode is on, both overlays appear and swiping is turned off on a
        // CustomViewPager so the page cannot change under the selection; turning it off reverses
        // all three. The as? cast leaves a plain ViewPager swipeable.
        pagerAdapter = ViewPagerAdapter(parentActivity, childFragmentManager).also { adapter ->
            adapter.onSelectModeChanged = {
                pageScrollCallback?.invoke(it)
                notHighlightArea?.visibility = if (it) View.VISIBLE else View.GONE
                notHighlightAreaTab?.visibility = if (it) View.VISIBLE else View.GONE
                (pager as? CustomViewPager)?.setPageScrollEnabled(!it)
            }
            // Scrolling re-checks the button with refreshShow false, so the show event is logged
            // only when the button first appears.
            adapter.scrollListener = object : LocalTaskListFragment.ScrollListener {
                override fun onScrolled() = updateScrollToTopButton(false)
            }
        }
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // refreshShow is true here, so moving to a page where the button stays visible logs
            // the show event again.
            override fun onPageSelected(position: Int) {
                selectTab(position)
                updateScrollToTopButton(true)
                // Example: position 0 gives "_InprogressPage" and logs
                // "MyWorks_InprogressPage_show". Position 3 gives "" and logs "MyWorks_show".
                val page = when (position) {
                    DEFAULT_INDEX -> "_InprogressPage"
                    1 -> "_AchievePage"
                    2 -> "_CollectPage"
                    else -> ""
                }
                // The collect page logs its own event name instead of the suffixed "_show" one.
                if (position == 2) {
                    Analytics.logEvent("MyWorks_CollectPage_onCreate")
                } else {
                    Analytics.logEvent("MyWorks" + page + "_show")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
        clTabInProgress = view.findViewById(R.id.tab_in_progress)
        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        // Looked up by resource name through ViewUtils rather than by a generated id.
        notHighlightAreaTab = ViewUtils.findViewByName(
            parentActivity, resources, "not_highlight_area_tab", "id", view
        )
        clTabDone = view.findViewById(R.id.tab_done)
        clTabCollection = view.findViewById(R.id.tab_collection)
        clTabUpload = view.findViewById(R.id.tab_upload)
        // Tab taps jump without animation. The page listener then restyles the tabs and logs the
        // page event.
        clTabInProgress.setOnClickListener { pager.setCurrentItem(0, false) }
        clTabDone.setOnClickListener { pager.setCurrentItem(1, false) }
        // With collect disabled, the collect tab and its label are both GONE.
        if (!ModuleFlags.enableCollect) clTabCollection.visibility = View.GONE
        clTabCollection.setOnClickListener { pager.setCurrentItem(2, false) }
        clTabUpload.setOnClickListener { pager.setCurrentItem(3, false) }
        tvTabInProgressLabel = view.findViewById(R.id.tab_in_progress_label)
        tvTabDoneLabel = view.findViewById(R.id.tab_done_label)
        tvTabDoneCount = view.findViewById(R.id.tab_done_count)
        tvTabCollectionLabel = view.findViewById(R.id.tab_collection_label)
        tvTabCollectionLabel.visibility = if (ModuleFlags.enableCollect) View.VISIBLE else View.GONE
        tvTabUploadLabel = view.findViewById(R.id.tab_upload_label)
        // A fresh ViewPager is already on page 0, and ViewPager does not report selecting the
        // current page. So the first tab is styled and its show event is logged directly here.
        pager.setCurrentItem(0, false)
        selectTab(0)
        Analytics.logEvent("MyWorks_InprogressPage_show")
        view.findViewById<AppCompatImageView>(R.id.iv_settings).setOnClickListener {
            startActivity(Intent(parentActivity, SettingsActivity::class.java))
        }
        vTopView = view.findViewById(R.id.top_view)
        vTopSpace = view.findViewById(R.id.top_space)
        // Set unconditionally: the top view is shown and the spacer removed.
        vTopView.visibility = View.VISIBLE
        vTopSpace.visibility = View.GONE

        // All account views are bound only in this branch. With login disabled they stay null, and
        // showLoginPrompt and showSyncedAccount change only the tab count.
        if (LoginManager.isLoginEnabled()) {
            ivAccountImage = view.findViewById(R.id.iv_account_image)
            ivAccountImage?.setOnClickListener {
                // The fragment is passed as the result target, so the sign-in outcome returns
                // through onActivityResult.
                SaveGameRepository.startSignIn(this@SyncFragment, parentActivity)
            }
            tvClickToSync = view.findViewById(R.id.tv_click_to_sync)
            llNotLogIn = view.findViewById(R.id.ll_not_log_in)
            val loginButton = view.findViewById<AppCompatTextView?>(R.id.tv_log_in_button)
            loginButton?.setOnClickListener {
                SaveGameRepository.startSignIn(this@SyncFragment, parentActivity)
            }
            val notLogInDescription =
                view.findViewById<AppCompatTextView?>(R.id.tv_not_log_in_description)

            llLogInSyncing = view.findViewById(R.id.ll_log_in_syncing)
            tvSyncingAccountName = view.findViewById(R.id.tv_syncing_account_name)
            tvSyncingDescription = view.findViewById(R.id.tv_syncing_description)
            // Starts the syncing text with 0 formatted into the string.
            tvSyncingDescription?.text = getString(R.string.log_in_syncing, 0)

            clLogInSynced = view.findViewById(R.id.cl_log_in_synced)
            tvSyncedAccountName = view.findViewById(R.id.tv_synced_account_name)
            val tvSyncedFinishedPictures =
                view.findViewById<AppCompatTextView?>(R.id.tv_synced_finished_pictures)
            tvSyncedFinishedPicturesValue =
                view.findViewById(R.id.tv_synced_finished_pictures_value)
            tvSyncedBadgeCount = view.findViewById(R.id.tv_synced_badge_count)
            tvSyncedBadgeCountValue = view.findViewById(R.id.tv_synced_badge_count_value)
            // With achievements disabled, the badge count and its value are hidden in the synced
            // panel.
            if (!ModuleFlags.enableAchievement) {
                tvSyncedBadgeCount?.visibility = View.GONE
                tvSyncedBadgeCountValue?.visibility = View.GONE
            }
            val tvSyncedLastSyncTime =
                view.findViewById<AppCompatTextView?>(R.id.tv_synced_last_sync_time)
            tvSyncedLastSyncTimeValue = view.findViewById(R.id.tv_synced_last_sync_time_value)

            llLogInLoggingOut = view.findViewById(R.id.ll_log_in_logging_out)
            tvLoggingOutAccountName = view.findViewById(R.id.tv_logging_out_account_name)

            // Each sync state shows its panel: the login prompt while signed out, else syncing,
            // synced (with the last sync time) or logging out.
            LoginManager.syncStateLazy.value.state.observe(viewLifecycleOwner, ChangeObserver2(1, parentActivity, this))
            // Shows the prompt at once when there is no signed-in user. showLoginPrompt's
            // visibility guard keeps a later call for the same state from redoing the work.
            if (FirebaseAuth.getInstance().currentUser == null) {
                showLoginPrompt()
            }
        }

        clAchievementBadgeList = view.findViewById(R.id.cl_achievement_badge_list)
        // The strip is hidden when achievements are off, but its click listener is still set
        // below.
        if (!ModuleFlags.enableAchievement)
            clAchievementBadgeList?.visibility = View.GONE
        clAchievementBadgeList?.setOnClickListener {
            startActivity(Intent(parentActivity, AchievementActivity::class.java))
            Analytics.logEvent("MyWorks_Honor_onClick")
        }
        // Badge taps go to AchievementClickHandler, which opens AchievementActivity.
        achievementAdapter = AchievementAdapter2(parentActivity).apply {
            onItemClickListener = AchievementClickHandler(parentActivity, this@SyncFragment)
        }
        // A span count of 1 with horizontal orientation lays the badges out in one scrolling row.
        rvAchievementBadge = view.findViewById<RecyclerView?>(R.id.rv_achievement_badge)?.apply {
            adapter = achievementAdapter
            layoutManager = GridLayoutManager(activity, 1).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        val tvAchievementTitle = view.findViewById<AppCompatTextView?>(R.id.tv_achievement_title)
        view.findViewById<AppCompatImageView?>(R.id.iv_achievement_more)
            ?.setOnClickListener {
                startActivity(Intent(parentActivity, AchievementActivity::class.java))
            }

        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener { scrollToTop() }

        // model is assigned this late in setup. Anything that reads it before this point, or after
        // an early return above, throws.
        // Any change to the finished list re-checks the button, since the content height or
        // offset may have changed.
        AdListenerHolder.getBadgeRepository().state.observe(viewLifecycleOwner, Observer<Any?> { updateScrollToTopButton(false) })
        val achievementListViewModel = ViewModelProviders.of(
            this, ViewModelFactory2(parentActivity.application, 0)
        ).get(AchievementListViewModel::class.java)
        // A null resource or null data becomes an empty list, and the whole list is rebound.
        achievementListViewModel.achievements.observe(viewLifecycleOwner, Observer { resource ->
            achievementAdapter?.items = resource?.data.orEmpty()
            achievementAdapter?.notifyDataSetChanged()
        })
        // getInt returns 0 when the key is missing, so the first page stays. Example: 2 moves to
        // the collect page and, because the page listener is already attached, logs
        // "MyWorks_CollectPage_onCreate".
        arguments?.apply {
            val curItem = getInt("key_move_to_subpage_int")
            pager.setCurrentItem(curItem, false)
        }
    }

    /**
     * Scrolls the current page's list to the top, whichever of the two fragment types it is. Calls
     * before the adapter and button are assigned do nothing. The button is hidden right away and
     * returns only when updateScrollToTopButton next finds a nonzero offset.
     */
    fun scrollToTop() {
        if (::pagerAdapter.isInitialized && ::ivScrollToTop.isInitialized) {
            (pagerAdapter.getItem(pager.currentItem) as? LocalTaskListFragment)?.apply {
                mRvPaintingTaskList?.scrollToPosition(0)
            }
            (pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment)?.apply {
                recyclerView?.scrollToPosition(0)
            }
            ivScrollToTop.visibility = View.GONE
        }
    }

    /**
     * Selected state is set before the styling loop because updateTabStyle reads isSelected. A pos
     * outside 0..3 leaves every tab unselected. tvTabDoneCount gets no selected state here and is
     * styled by whatever it already holds.
     */
    fun selectTab(pos: Int) {
        clTabInProgress.isSelected = pos == 0
        clTabDone.isSelected = pos == 1
        clTabCollection.isSelected = pos == 2
        clTabUpload.isSelected = pos == 3
        tvTabInProgressLabel.isSelected = pos == 0
        tvTabDoneLabel.isSelected = pos == 1
        tvTabCollectionLabel.isSelected = pos == 2
        tvTabUploadLabel.isSelected = pos == 3
        listOf(
            tvTabInProgressLabel, tvTabDoneLabel, tvTabDoneCount,
            tvTabCollectionLabel, tvTabUploadLabel
        ).forEach { (it as? TabStyleable)?.let { styleable -> updateTabStyle(styleable) } }
        // Typeface is assigned after the TabStyleable callbacks, so this bold or regular choice
        // overrides any typeface they set.
        tvTabInProgressLabel.typeface = if (pos == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tvTabDoneLabel.typeface = if (pos == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tvTabCollectionLabel.typeface = if (pos == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tvTabUploadLabel.typeface = if (pos == 3) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /**
     * If llNotLogIn is null, the guard always passes, so the body and its analytics event run on
     * every call. Otherwise they run once per switch into this panel.
     */
    fun showLoginPrompt() {
        if (llNotLogIn?.visibility != View.VISIBLE) {
            loadAccountAvatar()
            // Clears both account names so a later switch does not show the previous account.
            tvSyncedAccountName?.text = ""
            tvSyncingAccountName?.text = ""
            llNotLogIn?.visibility = View.VISIBLE
            llLogInSyncing?.visibility = View.INVISIBLE
            clLogInSynced?.visibility = View.INVISIBLE
            llLogInLoggingOut?.visibility = View.INVISIBLE
            tvClickToSync?.visibility = View.GONE
            tvTabDoneCount.visibility = View.VISIBLE
            Analytics.logEvent("Login_MyWorkButton_onCreate")
        }
    }

    /**
     * The last sync time is refreshed on every call. The panel switch, avatar load and
     * account-name lookup run only while the synced panel is not yet visible. Returns without
     * changes when detached.
     */
    fun showSyncedAccount(lastSyncTime: String) {
        val context = activity ?: return
        tvSyncedLastSyncTimeValue?.text = lastSyncTime
        if (clLogInSynced?.visibility != View.VISIBLE) {
            loadAccountAvatar()
            val value: String = SaveGameRepository.getAccountName(context)

            tvSyncedAccountName?.text = value
            llNotLogIn?.visibility = View.INVISIBLE
            llLogInSyncing?.visibility = View.INVISIBLE
            clLogInSynced?.visibility = View.VISIBLE
            llLogInLoggingOut?.visibility = View.INVISIBLE
            tvTabDoneCount.visibility = View.GONE
        }
    }

    /**
     * photoUrl is null when nobody is signed in or the account has no photo. Glide then shows the
     * fallback drawable, cropped to a circle like the photo.
     */
    fun loadAccountAvatar() {
        val context = activity ?: return
        ivAccountImage?.takeIf {
            ActivityUtils.isContextValid(context)
        }?.apply {
            Glide.with(context)
                .load(FirebaseAuth.getInstance().currentUser?.photoUrl)
                .circleCrop()
                .fallback(R.drawable.img_account)
                .into(this)
        }
    }

    /**
     * The button is visible only when the current page's list is VISIBLE and scrolled away from
     * the top (offset not 0).
     */
    fun updateScrollToTopButton(refreshShow: Boolean) {
        // Inside each run, ?: false makes the result non-null. So for a LocalTaskListFragment its
        // answer is final, even when false. Only other page types fall through to the
        // PaintingTaskListFragment check, and any other type gives false.
        val isVisible = (pagerAdapter.getItem(pager.currentItem) as? LocalTaskListFragment)
            ?.run {
                mRvPaintingTaskList?.takeIf { it.visibility == View.VISIBLE }
                    ?.let { it.computeVerticalScrollOffset() != 0 } ?: false
            }
            ?: (pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment)
                ?.run {
                    recyclerView?.takeIf { it.visibility == View.VISIBLE }
                        ?.let { it.computeVerticalScrollOffset() != 0 } ?: false
                }
            ?: false
        if (isVisible) {
            val wasShown = ivScrollToTop.visibility == View.VISIBLE
            ivScrollToTop.visibility = View.VISIBLE
            // Logs only when forced by a page change or when the button has just gone from hidden
            // to shown. Page 3 is reported with an empty page name.
            if (refreshShow || !wasShown) {
                val currentPage = pager.currentItem
                val curPageStr = when (currentPage) {
                    0 -> "in progress"
                    1 -> "achieve"
                    2 -> "collect"
                    else -> ""
                }
                Analytics.logEvent(
                    BundleUtils.bundleOf("page", curPageStr), "ScrollToTop_Button_show"
                )
            }
        } else {
            ivScrollToTop.visibility = View.GONE
        }
    }

    /**
     * Only these two request codes with RESULT_OK are handled; any other result goes just to
     * super. 9000 starts a cloud check directly, and only when login is enabled. 9002 first hands
     * the returned data to handleSignInResult, which reports through SyncPromptCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val parentActivity = activity ?: return
        if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            if (LoginManager.isLoginEnabled()) {
                LoginManager.updateSyncState(parentActivity, "SYNCING")
                LoginManager.checkCloudData(
                    parentActivity,
                    LoginCallbackFromFragment(parentActivity, this)
                )
            }
        } else if (requestCode == 9002 && resultCode == Activity.RESULT_OK) {
            SaveGameRepository.handleSignInResult(
                parentActivity, data, SyncPromptCallback(parentActivity, this)
            )
        }
    }

    /**
     * After a successful sign-in, marks the state SYNCING and checks cloud data. A failed sign-in
     * only shows a toast and leaves the sync state unchanged.
     */
    class SyncPromptCallback(
        val parentActivity: FragmentActivity, val fragment: SyncFragment
    ) : SaveGameRepository.LoginCallback {
        override fun onLoginSuccess() {
            LoginManager.updateSyncState(parentActivity, "SYNCING")
            LoginManager.checkCloudData(
                parentActivity,
                SyncResultCallback(parentActivity, fragment)
            )
        }

        override fun onLoginFailed() {
            ToastHelper.makeText(
                parentActivity,
                parentActivity.getString(R.string.log_in_failed),
                Toast.LENGTH_LONG
            ).show()
        }

        /**
         * The first sync and a normal sync both go to startSync and differ only in isFirst. A
         * retry goes to retrySync. A failure shows a toast and sets FAILED.
         */
        class SyncResultCallback(
            val parentActivity: FragmentActivity, val fragment: SyncFragment
        ) : LoginManager.CloudCheckListener {
            override fun onSyncStartFirst() {
                startSync(fragment, true)
            }

            override fun onSyncRetry() {
                retrySync(fragment)
            }

            override fun onSyncFailed(e: Throwable) {
                e.message
                ToastHelper.makeText(
                    parentActivity,
                    parentActivity.getString(R.string.log_in_failed),
                    Toast.LENGTH_LONG
                ).show()
                LoginManager.updateSyncState(parentActivity, "FAILED")
            }

            override fun onSyncStart() {
                startSync(fragment, false)
            }
        }
    }

    /**
     * Handles the 9000 result and routes each cloud-check outcome exactly as SyncResultCallback
     * does.
     */
    class LoginCallbackFromFragment(
        val parentActivity: FragmentActivity, val fragment: SyncFragment
    ) : LoginManager.CloudCheckListener {
        override fun onSyncStartFirst() {
            startSync(fragment, true)
        }

        override fun onSyncRetry() {
            retrySync(fragment)
        }

        override fun onSyncFailed(e: Throwable) {
            e.message
            ToastHelper.makeText(
                parentActivity,
                parentActivity.getString(R.string.log_in_failed),
                Toast.LENGTH_LONG
            ).show()
            LoginManager.updateSyncState(parentActivity, "FAILED")
        }

        override fun onSyncStart() {
            startSync(fragment, false)
        }
    }

    /**
     * The end of a sync started here: the state becomes SYNCED, or FAILED with a toast.
     */
    class LoginCallbackAdapter(val activity: FragmentActivity, val fragment: SyncFragment) : LoginManager.ReportListener {
        override fun onSuccess() = LoginManager.updateSyncState(activity, "SYNCED")

        override fun onError(error: Throwable) {
            ToastHelper.makeText(activity, activity.getString(R.string.log_in_failed), Toast.LENGTH_LONG).show()
            LoginManager.updateSyncState(activity, "FAILED")
        }
    }

    /**
     * Confirming log-out sets the sync state to NONE and touches no views directly.
     */
    class NoSyncCallback(val activity: FragmentActivity) :
        LogOutDialogFragment.OnLogOutListener {
        override fun onConfirm() {
            LoginManager.updateSyncState(activity, "NONE")
        }
    }

    /**
     * Every badge tap opens AchievementActivity and logs the same event as tapping the strip.
     */
    class AchievementClickHandler(
        val activity: FragmentActivity, val fragment: SyncFragment
    ) : AchievementAdapter2.OnItemClickListener {
        /**
         * The extra key_achievement_type is put with a null value.
         */
        override fun onAchievementClick(achievement: Achievement) {
            val intent = Intent(activity, AchievementActivity::class.java)
            intent.putExtra("key_achievement_type", null as Serializable?)
            fragment.startActivity(intent)
            Analytics.logEvent("MyWorks_Honor_onClick")
        }
    }

    companion object {
        /**
         * Index of the in-progress page; onPageSelected matches it to choose that page's event
         * suffix.
         */
        const val DEFAULT_INDEX = 0
        const val initState = 0

        @JvmStatic
        fun startSync(fragment: SyncFragment, isFirst: Boolean) {
            val activity = fragment.activity ?: return
            LoginManager.syncWithCloud(
                activity,
                LoginCallbackAdapter(activity, fragment),
                isFirst
            )
        }

        @JvmStatic
        fun retrySync(fragment: SyncFragment) {
            val activity = fragment.activity ?: return
            LoginManager.retryCloudSync(activity,
                LoginCallbackAdapter(activity, fragment))
        }

        // Applies the selected or unselected look according to the view's selection state
        @JvmStatic
        fun updateTabStyle(view: TabStyleable) {
            // Every TabStyleable passed here must also be a View, or the cast throws
            // ClassCastException.
            if ((view as View).isSelected) {
                view.onSelected()
            } else {
                view.onUnselected()
            }
        }
    }
}
