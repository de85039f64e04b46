/*
 * Shows a single-column list of modules whose rows hold painting tasks, themes, events or app
 * promotions, and sends each tap to a detail page, the painting page, an unlock dialog or a
 * rewarded ad. onCreate gets the view models and observes them, and each change redraws the
 * adapter. onViewCreated builds the list, the empty and loading views and the pull-to-refresh
 * layout. Navigation that depends on ads starts the target page from the ad's close callback when
 * ads are enabled, the ad is ready and the placement allows it, and starts it directly otherwise.
 * Unlock ads that are not ready yet are polled by one shared countDownTimer while loadingAdView
 * covers the screen.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.ModuleEventDetailActivity
import com.norsalix.art.activity.ModuleThemeActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Show module list.
 */
class ModuleListFragment : Fragment() {

  /**
   * Assigned in onViewCreated, so scrollListToTop checks isInitialized before touching it or the
   * scroll button.
   */
  lateinit var rvModuleList: RecyclerView
  lateinit var ivScrollToTop: AppCompatImageView
  /**
   * Created in onViewCreated, while the observers that call it are registered in onCreate. This
   * works because LiveData delivers only to started observers, and a fragment starts after its
   * view exists.
   */
  lateinit var moduleListAdapter: ModuleListAdapter
  /**
   * Fragment-scoped, so the loaded module list belongs to this fragment and not to the activity.
   */
  lateinit var moduleListViewModel: ModuleListViewModel

  /**
   * Activity-scoped like the three below, so diamonds, tickets, billing and unlock state are
   * shared with the activity's other screens; ModuleAdUnlockCallback spends tickets or diamonds
   * from here.
   */
  lateinit var diamondViewModel: CollectionViewModel
  lateinit var adTicketViewModel: AdTicketViewModel
  lateinit var mBillingViewModel: BillingViewModel
  lateinit var unlockTaskViewModel: UnlockTaskViewModel

  /**
   * Found in onViewCreated; showModuleList and showEmptyState switch loadingView and emptyView,
   * while loadingAdView covers the screen only while an unlock ad is awaited.
   */
  lateinit var loadingView: LoadingView
  lateinit var emptyView: ListNoDataView
  lateinit var loadingAdView: LoadingView
  lateinit var swipeLayout: SwipeRefreshLayout

  /**
   * Mirror of the activity's processing-task set, replaced wholesale on each emission;
   * startPaintingTask and the done-task dialog refuse any id found here.
   */
  val processingTaskIds = LinkedHashSet<String>()

  /**
   * When true, every onStart requests a non-forced reload.
   */
  @JvmField var pendingRefresh = false

  /** The modules of the last successful load. */
  @JvmField var modules: List<Module>? = null

  // specify the subpage you wish to go
  @JvmField var subpageKey: String? = null
  // specify the subtheme you wish to go
  @JvmField var subThemeKey: String? = null

  /**
   * Only one ad-wait timer exists at a time: each code path that starts one cancels the previous
   * one first, and onDestroy cancels the last.
   */
  var countDownTimer: CountDownTimer? = null

  // task to start after returning from the promotion page
  var pendingTaskId: String? = null

  /**
   * The promotion dialog currently open, if any; it is cleared by the dialog's own listener or by
   * onPause.
   */
  var offlineDialog: PromoDialog? = null

  /**
   * Limits the automatic reload in showEmptyState to once per fragment instance; later empty
   * results need the retry button or a pull to refresh.
   */
  var autoRefreshShown = false

  @Suppress("DEPRECATION")
  private val handler = Handler()

  fun setLoadingAdVisible(show: Boolean) {
    loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
  }

  /**
   * Called once data is shown; pull-to-refresh is switched off here, so it is usable only from the
   * empty state.
   */
  fun showModuleList() {
    rvModuleList.visibility = View.VISIBLE
    loadingView.visibility = View.GONE
    emptyView.visibility = View.GONE

    isLoadingData = false
    swipeLayout.isRefreshing = false
    swipeLayout.isEnabled = false
  }

  /**
   * Shown when loading gave no data; it stops any refresh spinner and enables pull-to-refresh as a
   * manual retry.
   */
  fun showEmptyState() {
    rvModuleList.visibility = View.GONE
    loadingView.visibility = View.GONE
    emptyView.visibility = View.VISIBLE

    // turn on refresh
    isLoadingData = false
    swipeLayout.isRefreshing = false
    swipeLayout.isEnabled = true
    // The first empty result triggers one forced reload. If that reload also comes back empty,
    // this method runs again, but the flag stops a reload loop.
    if (!autoRefreshShown) {
      autoRefreshShown = true
      moduleListViewModel.loadModules(true)
      Analytics.logEvent("NoData_AutoRefresh_onCreate")
    }
  }

  /**
   * Reports whether the "continue" ad can be shown now. When high CPM is enabled for it, the
   * reward helper's readiness decides; otherwise the hint helper's loaded state for the continue
   * rule ids does. Without an activity the result is false.
   */
  fun hasContinueAccess(): Boolean {
    val activity = this.activity ?: return false
    val videoRuleId = TaskDetailDialog.continueAdLocations
    return if (HintAdHelper.isHighCpmEnabled("continue")) {
      RewardAdHelper.isAdReady("continue")
    } else {
      HintAdHelper.isAdLoaded(activity, videoRuleId)
    }
  }

  /**
   * Uses the same provider choice as hasContinueAccess, so a true answer there matches the ad
   * shown here. Without an activity it returns and the callback never fires.
   */
  fun runContinueAction(adCallback: AdManager.AdCallback2) {
    val activity = this.activity ?: return
    val videoRuleId = TaskDetailDialog.continueAdLocations
    if (HintAdHelper.isHighCpmEnabled("continue")) {
      RewardAdHelper.showAd(adCallback, "continue", false)
    } else {
      HintAdHelper.showAd(activity, "continue", videoRuleId, adCallback)
    }
  }

  /**
   * The four Open*Action callbacks defer navigation until the continue ad closes, and they keep
   * the fragment and activity referenced until then.
   */
  class OpenModuleDetailAction(
    private val fragment: ModuleListFragment,
    private val activity: FragmentActivity,
    private val module: Module
  ) : AdManager.AdCallback2() {
    /**
     * Navigation runs on close with no reward check, so the ad only delays the page and does not
     * gate it.
     */
    override fun onAdClosed() {
      fragment.startActivity(ModuleDetailActivity.createModuleIntent(activity, module))
    }
  }

  class OpenThemeDetailAction(
    private val fragment: ModuleListFragment,
    private val activity: FragmentActivity,
    private val module: Module
  ) : AdManager.AdCallback2() {
    override fun onAdClosed() {
      fragment.startActivity(ModuleDetailActivity.createModuleIntent(activity, module))
    }
  }

  class OpenEventDetailAction(
    private val fragment: ModuleListFragment,
    private val activity: FragmentActivity,
    private val module: Module,
    private val brief: PaintingTaskBrief
  ) : AdManager.AdCallback2() {
    override fun onAdClosed() {
      // The event page gets the module id and the tapped brief.
      fragment.startActivity(ModuleEventDetailActivity.createIntent(activity, module.id, brief))
    }
  }

  class OpenPaintingDetailAction(
    private val fragment: ModuleListFragment,
    private val activity: FragmentActivity,
    private val module: Module,
    private val brief: PaintingTaskBrief
  ) : AdManager.AdCallback2() {
    override fun onAdClosed() {
      // Passes moduleType with the module id and brief, so the detail page receives the module's
      // kind.
      fragment.startActivity(ModuleDetailActivity.createIntent(activity, module.moduleType, module.id, brief))
    }
  }

  /**
   * Returns without effect before onViewCreated has set the views.
   */
  fun scrollListToTop() {
    if (!::rvModuleList.isInitialized || !::ivScrollToTop.isInitialized) {
      return
    }

    rvModuleList.scrollToPosition(0)
    // Hides the button at once instead of waiting for the scroll listener to see an offset of 0.
    ivScrollToTop.visibility = View.GONE
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_module, container, false)
  }

  @Suppress("DEPRECATION")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val parentActivity = activity ?: return

    val application = parentActivity.application

    // Scoped to this fragment through the deprecated provider.
    moduleListViewModel = ViewModelProviders.of(this, AdTicketViewModelFactory(application, 2))
      .get(ModuleListViewModel::class.java)
    // Registered here and again in onResume; observeModules removes earlier observers first, so
    // only one stays active.
    observeModules()

    val processingTaskSetViewModel = ViewModelProviders.of(parentActivity)
      .get(SharedStateViewModel::class.java)
    // Clearing before adding drops ids that are no longer processing, so those tasks become
    // openable again.
    processingTaskSetViewModel.liveData.observe(this, Observer {
      processingTaskIds.clear()
      processingTaskIds.addAll(it)
    })

    // create instance of the diamond view model
    diamondViewModel = ViewModelProvider(parentActivity).get(CollectionViewModel::class.java)
    // The diamond balance changes which prices the rows can pay.
    diamondViewModel.isJustUnlocked.observe(this, Observer { moduleListAdapter.notifyDataSetChanged() })

    adTicketViewModel = ViewModelProvider(parentActivity,
      AdTicketViewModelFactory(parentActivity.application, 0)
    ).get(AdTicketViewModel::class.java)

    mBillingViewModel = ViewModelProvider(parentActivity).get(BillingViewModel::class.java)
    mBillingViewModel.isSubscribed.observe(this, CaseDispatchObserver(this, 5))

    // The VIP flag goes into the adapter before the redraw, so the rows render with the new
    // ad-removal state.
    mBillingViewModel.isRemoveAd.observe(this, Observer { isRemoveAd ->
      moduleListAdapter.setVip(isRemoveAd)
      moduleListAdapter.notifyDataSetChanged()
    })

    unlockTaskViewModel = ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
    unlockTaskViewModel.getUnlockTasks().observe(this, Observer {
      moduleListAdapter.setUnlockedTaskIds(it)
      moduleListAdapter.notifyDataSetChanged()
    })

    val dateTimeViewModel = ViewModelProvider(parentActivity).get(DateTimeViewModel::class.java)
    // A new day changes the daily rows.
    dateTimeViewModel.dateLiveData.observe(this, Observer { moduleListAdapter.notifyDataSetChanged() })

    // Preloads the enter-unlock ad so a first tap on a locked picture is less likely to wait.
    if (AdConfig.isAdEnabled) {
      // preload the unlock ad
      HintAdHelper.loadAd(parentActivity, "unlock_new", PaintingTaskListFragment.enterAdLocations,
        false)
    }
  }

  @Suppress("DEPRECATION")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val parentActivity = activity ?: return

    val parentView = view.findViewById<ConstraintLayout>(R.id.cl_container)

    ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
    ivScrollToTop.setOnClickListener(ClickDispatcher4(this, 21))

    rvModuleList = view.findViewById(R.id.module_list)
    val adapter = ModuleListAdapter(parentActivity)
    adapter.setItemListener(moduleItemListener)
    moduleListAdapter = adapter
    // Shows the scroll-to-top button whenever the list is not at offset 0. The event is logged
    // only on the change from hidden to visible, so there is one event per appearance and not one
    // per scroll step.
    rvModuleList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val scrolled = this@ModuleListFragment::rvModuleList.isInitialized &&
          rvModuleList.computeVerticalScrollOffset() != 0
        if (scrolled) {
          if (ivScrollToTop.visibility != View.VISIBLE) {
            ivScrollToTop.visibility = View.VISIBLE
            Analytics.logEvent(BundleUtils.of("page", "module"), "ScrollToTop_Button_show")
          }
        } else {
          ivScrollToTop.visibility = View.GONE
        }
      }
    })

    // A key replaces the stored value only when the argument is present, so values set on the
    // fields beforehand survive missing arguments.
    val arguments = arguments
    if (arguments != null) {
      val subpageKeyTemp = arguments.getString("key_move_to_subpage_key")
      if (subpageKeyTemp != null) subpageKey = subpageKeyTemp

      val subThemeKeyTemp = arguments.getString("key_move_to_sub_theme_key")
      if (subThemeKeyTemp != null) subThemeKey = subThemeKeyTemp
    }

    rvModuleList.adapter = moduleListAdapter

    // A grid with a span of 1 in vertical orientation lays the rows out as a plain one-column
    // list.
    val layoutManager = GridLayoutManager(parentActivity, 1)
    layoutManager.orientation = LinearLayoutManager.VERTICAL
    rvModuleList.layoutManager = layoutManager

    loadingView = view.findViewById(R.id.loading)

    emptyView = view.findViewById(R.id.empty)
    // Retry puts the spinner back and forces a reload; the observer later calls showModuleList or
    // showEmptyState.
    emptyView.setButtonOnClickListener {
      loadingView.visibility = View.VISIBLE
      emptyView.visibility = View.GONE
      moduleListViewModel.loadModules(true)
    }

    loadingAdView = view.findViewById(R.id.loading_ad)
    swipeLayout = view.findViewById(R.id.refresh_layout)
    // A pull forces a reload; the spinner stops in showModuleList or showEmptyState.
    swipeLayout.setOnRefreshListener { moduleListViewModel.loadModules(true) }
    swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

    val act = activity
    if (act != null) {
      // On the first visit only the flag is written; the install dialog is considered from the
      // second visit on.
      if (!PrefsUtil.contains(act, "prefHasEnterModuleFragment")) {
        PrefsUtil.putBoolean(act, "prefHasEnterModuleFragment", true)
      } else {
        // offer the jigsaw app when the remote switch is on and the app is not enabled yet
        val configManager = FirebaseRemoteConfigManager.getInstance()
        // Requires a String default for this key; a missing or non-String default makes the cast
        // throw.
        val defaultValue = configManager.defaults["show_install_jigsaw_dialog"] as String
        val value = configManager.getString("show_install_jigsaw_dialog", defaultValue)
        // A non-empty remote value wins, and an empty one falls back to the default. The check
        // ignores case, so "ON" enables the dialog and "yes" does not.
        val jigsawDialogOn = if (!TextUtils.isEmpty(value)) {
          "on".equals(value, ignoreCase = true)
        } else {
          "on".equals(defaultValue, ignoreCase = true)
        }
        // Starts true, and every failing condition clears it.
        var showJigsawDialog = true
        if (jigsawDialogOn && !PaintingApplication.isShopHidden
          && PrefsUtil.getBoolean(act, "prefHasEnterModuleFragment", false)
          && !PrefsUtil.getBoolean(act, "prefHasShownJigsawDialog", false)) {
          val packageManager: PackageManager = act.packageManager
          var isEnabled = false
          // A missing package throws NameNotFoundException and leaves isEnabled false, so the
          // dialog still shows; only an installed and enabled app suppresses it.
          try {
            isEnabled = packageManager.getApplicationInfo("com.free.puzzle.games.jigsaw.puzzles", 0).enabled
          } catch (ignored: PackageManager.NameNotFoundException) {
          }
          if (isEnabled) {
            showJigsawDialog = false
          }
        } else {
          showJigsawDialog = false
        }
        if (showJigsawDialog) {
          val jigsawDialog = InstallJigsawDialog()
          // Not cancelable, so only the dialog's own buttons close it.
          jigsawDialog.isCancelable = false
          // Installing opens the jigsaw app's store page.
          jigsawDialog.listener = object : InstallJigsawDialog.InstallListener {
            override fun onInstall() {
              // Opens the jigsaw app's store page.
              AppUtils.openUrl(act, "https://play.google.com/store/apps/details?id=com.free.puzzle.games.jigsaw.puzzles")
            }
          }
          jigsawDialog.show(act.supportFragmentManager, "install jigsaw dialog")
        }
      }
    }
    // With no arguments or no "key_from" value, the source is logged as an empty string.
    val from = arguments?.getString("key_from") ?: ""
    Analytics.logEvent(BundleUtils.of("from", from), "Explorer_onCreate")
  }

  /**
   * Dismisses the promotion dialog on pause and drops the reference, so it does not stay over
   * other screens.
   */
  override fun onPause() {
    super.onPause()

    offlineDialog?.dismiss()
    offlineDialog = null
  }

  /**
   * Re-observing and redrawing on every resume lets rows show changes made while other pages were
   * in front.
   */
  override fun onResume() {
    super.onResume()
    // observe the modules
    observeModules()
    moduleListAdapter.notifyDataSetChanged()
  }

  /**
   * Reloads if a refresh is pending. Then, when ads are enabled and the continue ad is not ready,
   * it preloads that ad with the same provider choice that hasContinueAccess checks.
   */
  override fun onStart() {
    super.onStart()

    if (pendingRefresh) {
      moduleListViewModel.loadModules(false)
    }
    if (AdConfig.isAdEnabled
      && !hasContinueAccess()) {
      val parentActivity = activity
      if (parentActivity != null) {
        val continueAdName = "continue"
        val continueVideoRuleId = TaskDetailDialog.continueAdLocations
        if (HintAdHelper.isHighCpmEnabled(continueAdName)) {
          RewardAdHelper.load(parentActivity, continueAdName)
        } else {
          HintAdHelper.loadAd(parentActivity, continueAdName, continueVideoRuleId, false)
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()

    // Cancelling stops ticks from showing an ad or a toast after the fragment is gone.
    countDownTimer?.cancel()
  }

  /**
   * One instance serves the adapter and unlockAdCallback, which calls recordEnterAdShown on it.
   */
  val moduleItemListener = ModuleItemListener()

  inner class ModuleItemListener : ModuleListAdapter.ItemClickListener {
    override fun showDailyReward() {
      val parentActivity = activity ?: return
      val fm = parentActivity.supportFragmentManager
      val dailyRewardDialog = ModuleDailyRewardDialog()
      dailyRewardDialog.isCancelable = false
      dailyRewardDialog.show(fm, "module_daily_reward_dialog")
    }

    // Branches on the module's kind: painting tasks, an app promotion, an event, or any other
    // module, which is handled as a theme detail.
    override fun onTaskClick(item: PaintingTaskBrief, module: Module) {
      val parentActivity = activity ?: return

      if (module.isPaintingTaskContent) {
        // Done tasks open a detail dialog instead of the painting. isAdded is checked because
        // childFragmentManager needs an attached fragment.
        if (item.executeStatus == ExecuteStatus.Done) {
          // if task is being processing, we do not allow enter the task detail
          val taskId = item.id
          if (isAdded) {
            if (!processingTaskIds.contains(taskId)) {
              val taskDetailDialog = TaskDetailDialog.newInstance(taskId)
              taskDetailDialog.isCancelable = false
              taskDetailDialog.show(childFragmentManager, "task_detail_dialog")
            }
          }
        } else {
          // Checks run in this order: ads off or enter ad already recorded opens the task;
          // subScript 6 without premium opens the promotion page; the video-label flag sends
          // videoAd rows through unlock; otherwise the placement rules decide.
          activity?.let {
            if (!AdConfig.isAdEnabled
                || isEnterAdShown(item.id, false)) {
              // not to enter hint ad
              // because user saw enter ad already
              startPaintingTask(item.id)
            } else if (item.subScript == 6 && AdConfig.isAdEnabled && !mBillingViewModel.isPremium()) {
              // Started without a result request, so pendingTaskId is not set and the task does
              // not open on return from this page.
              startActivity(ChristmasPromotionActivity.createIntent(it, false, "4.99usd_week", null))
            } else if (ModuleFlags.showVideoAdLabel) {
              // blockConfig true makes the recorded set count even when enter-ad recording is
              // switched off.
              if (item.videoAd == 1 && !isEnterAdShown(item.id, true)) {
                // The ad plays directly only when the unlock-image dialog is off and an unlock ad
                // is ready. If a ticket exists, the dialog opens instead, where the ticket can be
                // spent.
                if (!UnlockRewardDialog.isUnlockImageDialogEnabled(it)
                    && isUnlockAdReady()) {
                  if (!adTicketViewModel.hasTicket()) {
                    // The attempt is recorded before the ad shows, so it is recorded even if the
                    // ad fails.
                    updateUnlockedTask(item.id)
                    if (HintAdHelper.isHighCpmEnabled("unlock")) {
                      showHighCpmUnlockAd(it, item)
                    } else {
                      showRewardUnlockAd(it, item)
                    }
                  } else {
                    showUnlockDialog(item)
                  }
                } else {
                  showUnlockDialog(item)
                }
              } else {
                startPaintingTask(item.id)
              }
            } else {
              val enterActivity = activity
              if (enterActivity != null) {
                val adName = "continue"
                // When remote recording is on and the task already had its enter ad, the continue
                // ad plays once if ready and the task opens when it closes; otherwise the task
                // opens at once.
                if (FirebaseRemoteConfigManager.getInstance(activity).isEnterAdRecordEnabled()
                    && isEnterAdShown(item.id, true)) {
                  if (RewardAdHelper.isAdReady(adName)) {
                    // The picture opens when the continue ad closes.
                    RewardAdHelper.showAd(object : AdManager.AdCallback2() {
                      override fun onAdClosed() {
                        startPaintingTask(item.id)
                      }
                    }, adName, false)
                  } else {
                    startPaintingTask(item.id)
                  }
                } else {
                  // The placement decides: shouldShowAd false opens directly; the dialog is
                  // enabled or no ad is ready leads to the dialog; no ticket leads to the ad; a
                  // ticket leads to the dialog.
                  val adPlacement = getUnlockAdPlacement(item)
                  if (!AdPrefs.shouldShowAd(enterActivity, adPlacement, true)) {
                    startPaintingTask(item.id)
                  } else if (UnlockRewardDialog.isUnlockImageDialogEnabled(enterActivity) || !isUnlockAdReady()) {
                    updateUnlockedTask(item.id)
                    showUnlockDialog(item)
                  } else if (!adTicketViewModel.hasTicket()) {
                    updateUnlockedTask(item.id)
                    if (HintAdHelper.isHighCpmEnabled("unlock")) {
                      showHighCpmUnlockAd(enterActivity, item)
                    } else {
                      showRewardUnlockAd(enterActivity, item)
                    }
                  } else {
                    updateUnlockedTask(item.id)
                    showUnlockDialog(item)
                  }
                }
              }
            }
          }
        }
        // Logged for every painting-task tap, done or not, whatever branch ran.
        Analytics.logEvent(Bundle().apply {
          putString("cardName", item.id)
          putString("moduleName", module.id)
          putString("themeName", "")
        }, "Explorer_Image_onClick")
        Analytics.countClick(item.id)
      } else if (module.isPaintingAPK) {
        val apkName = item.title
        val downloadNum = item.downloadNum
        val downloadUrl = item.gpUrl
        val imageUrl = item.bannerImg
        val id = item.id
        val shortDesc = item.brief
        val longDesc = item.description

        // Both the store URL and the banner must be non-empty. If either is empty no dialog opens,
        // but the event below is still logged.
        val gpUrlValid = downloadUrl != null && downloadUrl.isNotEmpty()
        val bannerImgUrlValid = !imageUrl.isNullOrEmpty()

        if (isAdded && gpUrlValid && bannerImgUrlValid) {
          activity?.let {
            // Closes any earlier promotion dialog so only one is open.
            offlineDialog?.dismiss()
            // The !! operators cannot fail here because both URLs were checked as non-empty above.
            val dialog = PromoDialog(it, apkName ?: "", downloadNum, downloadUrl!!,
              imageUrl!!, shortDesc, longDesc, "module")
            // The closed dialog is no longer held.
            dialog.listener = object : PromoDialog.Listener {
              override fun onDismiss() {
                offlineDialog = null
              }

              override fun onCancel() {
                offlineDialog = null
              }
            }
            // The reference is stored after showing, and the listener clears it on dismiss or
            // cancel.
            dialog.dialog?.show()
            offlineDialog = dialog
          }
        }
        Analytics.logEvent(Bundle().apply {
          putString("themeName", item.id)
        }, "Explorer_OfflineWindow_onCreate")

      } else if (module.isEventContent) {
        // An event opens behind the continue ad only when ads are enabled, the ad is ready and the
        // "ad_theme" placement allows it; each other case opens the event page directly.
        if (AdConfig.isAdEnabled) {
          if (hasContinueAccess()) {
            if (AdPrefs.shouldShowAd(parentActivity, "ad_theme", true)) {
              runContinueAction(
                OpenEventDetailAction(
                  this@ModuleListFragment,
                  parentActivity,
                  module,
                  item
                )
              )
            } else {
              startActivity(
                ModuleEventDetailActivity.createIntent(
                  parentActivity,
                  module.id,
                  item
                )
              )
            }
          } else {
            startActivity(
              ModuleEventDetailActivity.createIntent(
                parentActivity,
                module.id,
                item
              )
            )
          }
        } else {
          startActivity(
            ModuleEventDetailActivity.createIntent(
              parentActivity,
              module.id,
              item
            )
          )
        }
      } else {
        // Any other module follows the same three-way ad rule as events but opens the module
        // detail page with the tapped brief.
        if (AdConfig.isAdEnabled) {
          if (hasContinueAccess()) {
            if (AdPrefs.shouldShowAd(parentActivity, "ad_theme", true)) { // ad configured as on
              runContinueAction(
                OpenPaintingDetailAction(
                  this@ModuleListFragment,
                  parentActivity,
                  module,
                  item
                )
              )
            } else { // ad configured as off
              startActivity(
                ModuleDetailActivity.createIntent(
                  parentActivity,
                  module.moduleType,
                  module.id,
                  item
                )
              )
            }
          } else {
            startActivity(
              ModuleDetailActivity.createIntent(
                parentActivity,
                module.moduleType,
                module.id,
                item
              )
            )
          }
        } else {
          startActivity(
            ModuleDetailActivity.createIntent(
              parentActivity,
              module.moduleType,
              module.id,
              item
            )
          )
        }

        Analytics.logEvent(Bundle().apply {
          putString("themeName", item.id)
        }, "Explorer_Theme_onClick")
      }
      // Logged for every kind of tap, after the kind-specific event.
      Analytics.logEvent(BundleUtils.of("from", "module"), "Image_onClick")
    }

    // Painting-task modules open the module detail page, behind the continue ad under the same
    // rule as taps; other modules open the theme page without an ad.
    override fun onMoreClick(item: Module) {
      val parentActivity = activity ?: return

      if (item.isPaintingTaskContent) {
        if (AdConfig.isAdEnabled) {
          if (hasContinueAccess()) {
            if (AdPrefs.shouldShowAd(parentActivity, "ad_theme", true)) { // ad configured as on
              runContinueAction(
                OpenThemeDetailAction(
                  this@ModuleListFragment,
                  parentActivity,
                  item
                )
              )
            } else { // ad configured as off
              startActivity(ModuleDetailActivity.createModuleIntent(parentActivity, item))
            }
          } else {
            startActivity(ModuleDetailActivity.createModuleIntent(parentActivity, item))
          }
        } else {
          startActivity(ModuleDetailActivity.createModuleIntent(parentActivity, item))
        }
      } else {
        startActivity(ModuleThemeActivity.newIntent(parentActivity, item, null))
      }
      Analytics.logEvent(Bundle().apply { putString("key", item.id) }, "Explorer_MoreButton_onClick")
    }

    // Same routing as onMoreClick, with its own callback class and analytics event.
    override fun onSeeMoreClick(item: Module) {
      val parentActivity = activity ?: return

      if (item.isPaintingTaskContent) {
        if (AdConfig.isAdEnabled) {
          if (hasContinueAccess()) {
            if (AdPrefs.shouldShowAd(parentActivity, "ad_theme", true)) { // ad configured as on
              runContinueAction(
                OpenModuleDetailAction(
                  this@ModuleListFragment,
                  parentActivity,
                  item
                )
              )
            } else { // ad configured as off
              startActivity(ModuleDetailActivity.createModuleIntent(parentActivity, item))
            }
          } else {
            startActivity(ModuleDetailActivity.createModuleIntent(parentActivity, item))
          }
        } else {
          startActivity(ModuleDetailActivity.createModuleIntent(parentActivity, item))
        }
      } else {
        startActivity(ModuleThemeActivity.newIntent(parentActivity, item, null))
      }
      Analytics.logEvent(Bundle().apply { putString("key", item.id) }, "Explorer_SeeMoreButton_onClick")
    }

    override fun showNotificationDialog() {
      // show the receive notification dialog
      val parentActivity = activity ?: return
      val fm = parentActivity.supportFragmentManager
      val receiveNotificationDialog = ReceiveNotificationDialog()
      receiveNotificationDialog.isCancelable = false
      receiveNotificationDialog.show(fm, "receive_notification")
    }

    override fun showPromotionStore() {
      val parentActivity = activity ?: return
      // The store dialog opens only when diamond in-app purchase is enabled; otherwise the tap
      // does nothing.
      if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(parentActivity)) {
        val fm = parentActivity.supportFragmentManager
        PromotionStoreDialogs.StoreDialogHelper.newInstance("achievement").show(fm, "promotion_store_dialog")
      }
    }

    // return true if the enter ad of this task has been shown already
    fun isEnterAdShown(taskId: String, blockConfig: Boolean): Boolean {
      val context: Context = activity ?: return false
      if (!ModuleFlags.enterAdRecordEnabled && !blockConfig) return false
      val sharedPreferences = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
      val taskIdSet = PrefsUtil.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")
      return HashSet(taskIdSet).contains(taskId)
    }

    // Same provider choice as hasContinueAccess, applied to the "unlock" ad and the unlock rule
    // ids.
    fun isUnlockAdReady(): Boolean {
      val parentActivity = activity ?: return false
      val unlockAdName = "unlock"
      val unlockRuleId = PaintingTaskListFragment.unlockAdLocations
      return if (HintAdHelper.isHighCpmEnabled(unlockAdName)) {
        RewardAdHelper.isAdReady(unlockAdName)
      } else {
        HintAdHelper.isAdLoaded(parentActivity, unlockRuleId)
      }
    }

    fun updateUnlockedTask(taskId: String) {
      AdLoadCallbackHolder.instance.recordUnlockAttempt(null, taskId)
    }

    // record the task id as enter ad has shown
    fun recordEnterAdShown(taskId: String, blockConfig: Boolean) {
      val context = activity ?: return
      val enableEnterAdRecord = ModuleFlags.enterAdRecordEnabled
      if (!enableEnterAdRecord && !blockConfig) {
        val b = FirebaseRemoteConfigManager.getInstance(context).isEnterAdRecordEnabled()
        if (!b) return
      }
      val taskIdSet = PrefsUtil.getStringSet(context, "prefTaskIdSetShownEnterAd")
      taskIdSet.add(taskId)
      PrefsUtil.putStringSet(context, "prefTaskIdSetShownEnterAd", taskIdSet)
      LoginManager.syncData(context, "type_shared_preference")
      // The server-side unlock runs only under the module flag, on the IO dispatcher in the
      // fragment's lifecycle scope, so it is cancelled if the fragment is destroyed first.
      if (enableEnterAdRecord) {
        this@ModuleListFragment.lifecycleScope.launch(Dispatchers.IO) {
          UnlockTaskViewModel.unlockTask(taskId, "ad")
        }
      }
    }

    // ModuleAdUnlockCallback carries the dialog's events back to this listener and the fragment
    // for this brief.
    fun showUnlockDialog(item: PaintingTaskBrief) {
      val parentActivity = activity ?: return
      val fm = parentActivity.supportFragmentManager
      val unlockRewardDialog = UnlockRewardDialog.newInstance("unlock_pics")
      unlockRewardDialog.listener =
          ModuleAdUnlockCallback(parentActivity, this, item, this@ModuleListFragment, fm)
      unlockRewardDialog.show(fm, "watch_ad_to_unlock")
    }

    // If the ad is ready, it attaches the unlock callback and shows. Otherwise it loads, attaches
    // the callback, and lets adWaitTimer poll readiness for up to 7 s behind the loading overlay.
    fun showHighCpmUnlockAd(activity: FragmentActivity, item: PaintingTaskBrief) {
      // unlock the task with a high cpm ad
      val callback = unlockAdCallback(item)
      if (RewardAdHelper.isAdReady("unlock")) {
        RewardAdHelper.setAdListener(callback, "unlock")
        RewardAdHelper.show(null, "unlock")
        Analytics.logEvent("RewardVideo_SpecialCard_show")
      } else {
        RewardAdHelper.load(activity, "unlock")
        RewardAdHelper.setAdListener(callback, "unlock")
        countDownTimer?.cancel()
        countDownTimer = adWaitTimer(activity, { RewardAdHelper.isAdReady("unlock") }) {
          RewardAdHelper.show(null, "unlock")
        }
        countDownTimer?.start()
        setLoadingAdVisible(true)
      }
    }

    // Uses the hint-ad provider. When the ad is not loaded, it also preloads a native ad for the
    // detail page before waiting on the same 7 s timer.
    fun showRewardUnlockAd(activity: FragmentActivity, item: PaintingTaskBrief) {
      // unlock the task with a reward ad
      val dp = unlockAdCallback(item)
      val unlockRuleId = PaintingTaskListFragment.unlockAdLocations
      if (HintAdHelper.isAdLoaded(activity, unlockRuleId)) {
        HintAdHelper.showAd(activity, "unlock", unlockRuleId, dp)
        Analytics.logEvent("RewardVideo_SpecialCard_show")
      } else {
        // load the ad and show the loading view until the timer ends
        HintAdHelper.loadAd(activity, "unlock", unlockRuleId, false)
        AdManager.instance.nativeAdLoader.preload(
          activity, HintAdHelper.getCachedString("admob_native_ad_enter_detail_sepcial"), false)
        countDownTimer?.cancel()
        countDownTimer = adWaitTimer(activity, { HintAdHelper.isAdLoaded(activity, unlockRuleId) }) {
          HintAdHelper.showAd(activity, "unlock", unlockRuleId, dp)
        }
        countDownTimer?.start()
        setLoadingAdVisible(true)
      }
    }
  }

  /**
   * Ids still processing are ignored. Otherwise the task list is refreshed for this id and the
   * painting page starts with "module" as its source.
   */
  fun startPaintingTask(taskId: String) {
    if (processingTaskIds.contains(taskId)) return

    val parentActivity = activity ?: return

    AdListenerHolder.refreshTaskList(taskId, "module", false, 0, false)

    startActivity(
      PaintingTaskActivity.createTaskIntent(
        parentActivity, taskId, "module"))
  }

  /**
   * Bridges UnlockRewardDialog events for one brief back to the fragment and its item listener.
   */
  class ModuleAdUnlockCallback(
    private val activity: FragmentActivity,
    private val itemListener: ModuleItemListener,
    private val brief: PaintingTaskBrief,
    private val fragment: ModuleListFragment,
    private val fm: FragmentManager
  ) : UnlockRewardDialog.UnlockDialogListener {
    override fun onRewardEarned() {
      if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
        PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(fm, "promotion_store_dialog")
      }
    }

    /**
     * Spends an ad ticket under the ticket flag, otherwise calls useDiamonds(0). On success it
     * records the enter ad with blockConfig true and resets the placement's skip count, so later
     * taps find the task unlocked.
     */
    override fun isAdTicketAvailable(): Boolean {
      val unlocked: Boolean
      if (ModuleFlags.enableAdTicket) {
        unlocked = fragment.adTicketViewModel.consumeTicket()
      } else {
        unlocked = fragment.diamondViewModel.useDiamonds(0)
      }
      if (unlocked) {
        itemListener.recordEnterAdShown(brief.id, true)
        AdPrefs.resetSkipCount(
          fragment.getUnlockAdPlacement(brief)
        )
      }
      return unlocked
    }

    override fun onUnlockAnimationEnd() {
      fragment.startPaintingTask(brief.id)
    }

    override fun onRemoveAdPurchased() {
      fragment.startPaintingTask(brief.id)
    }

    /**
     * An auto-closing dialog may show an ad only when high CPM is on and the hint unlock ad is
     * loaded; otherwise plain unlock readiness decides.
     */
    override fun canShowAd(autoClosing: Boolean): Boolean {
      return if (autoClosing) {
        val parent = fragment.activity
        if (parent != null) {
          HintAdHelper.isHighCpmEnabled("unlock")
              && HintAdHelper.isAdLoaded(parent, PaintingTaskListFragment.unlockAdLocations)
        } else false
      } else {
        itemListener.isUnlockAdReady()
      }
    }

    /**
     * A manual call loads the hint unlock ad only when high CPM is on. Otherwise it loads from the
     * provider that high CPM selects.
     */
    override fun setAdReady(isManualCall: Boolean) {
      if (isManualCall) {
        if (HintAdHelper.isHighCpmEnabled("unlock")) {
          HintAdHelper.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
        }
      } else {
        if (HintAdHelper.isHighCpmEnabled("unlock")) {
          RewardAdHelper.load(activity, "unlock")
        } else {
          HintAdHelper.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
        }
      }
    }

    /**
     * A manual result plays the hint-provider ad only under high CPM and does nothing otherwise.
     * An automatic result under high CPM either shows the reward ad itself, waiting up to 7 s if
     * needed, or delegates to showHighCpmUnlockAd, depending on remote config; without high CPM it
     * uses the hint-provider ad.
     */
    override fun onDialogResult(isManualCall: Boolean) {
      if (isManualCall) {
        if (HintAdHelper.isHighCpmEnabled("unlock")) {
          itemListener.showRewardUnlockAd(activity, brief)
        }
      } else {
        if (HintAdHelper.isHighCpmEnabled("unlock")) {
          if (FirebaseRemoteConfigManager.getInstance(fragment.activity).isHighCpmUnlockEnabled()) {
            val highCpmCallback = fragment.unlockAdCallback(brief)
            if (RewardAdHelper.isAdReady("unlock")) {
              RewardAdHelper.showAd(highCpmCallback,
                "unlock", false)
            } else {
              RewardAdHelper.load(activity, "unlock")
              fragment.countDownTimer?.cancel()
              fragment.countDownTimer = fragment.adWaitTimer(activity, { RewardAdHelper.isAdReady("unlock") }) {
                RewardAdHelper.showAd(highCpmCallback, "unlock", false)
              }
              fragment.countDownTimer?.start()
              fragment.setLoadingAdVisible(true)
            }
          } else {
            itemListener.showHighCpmUnlockAd(activity, brief)
          }
        } else {
          itemListener.showRewardUnlockAd(activity, brief)
        }
      }
    }

    override fun onDialogShown() {
      // The id is stored before the promotion page opens for a result, and onActivityResult opens
      // the task on RESULT_OK.
      fragment.pendingTaskId = brief.id
      fragment.startActivityForResult(
          ChristmasPromotionActivity.createIntent(activity, false, null, null, "unlock_all"),
          REQUEST_CODE_CHRISTMAS_PROMO)
    }
  }

  /**
   * Removing existing observers first keeps one observer across repeated calls from onCreate and
   * onResume. The fragment, not its view, is the lifecycle owner.
   */
  fun observeModules() {
    val activity = this.activity ?: return

    moduleListViewModel.moduleList.removeObservers(this)
    moduleListViewModel.moduleList
        .observe(
            this,
            ChangeObserver2(
                2,
                this,
                activity)
    )
  }

  @Suppress("DEPRECATION")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any non-OK result leaves pendingTaskId in place.
    if (resultCode != Activity.RESULT_OK) {
      return
    }

    when (requestCode) {
      REQUEST_CODE_CHRISTMAS_PROMO -> {
        val taskId = pendingTaskId ?: return
        // Cleared before starting, so a second result cannot reopen the same task.
        pendingTaskId = null
        startPaintingTask(taskId)
      }
    }
  }

  /**
   * A rewarded unlock of [item]: a reward marks its enter ad shown; when the ad closes after a
   * reward, the placement's skip count resets and the picture opens.
   */
  fun unlockAdCallback(item: PaintingTaskBrief): AdManager.AdCallback2 = object : AdManager.AdCallback2() {
    private var rewarded = false

    override fun onRewarded(amount: Int, type: String?) {
      rewarded = true
      // Called with blockConfig false, so the record is written only if recording is enabled by
      // flag or remote config.
      moduleItemListener.recordEnterAdShown(item.id, false)
    }

    override fun onAdClosed() {
      // The overlay is always hidden on close; without a reward nothing else happens.
      setLoadingAdVisible(false)
      if (rewarded) {
        AdPrefs.resetSkipCount(getUnlockAdPlacement(item))
        startPaintingTask(item.id)
      }
    }
  }

  /**
   * Waits up to 7 s (ticks of 700 ms) for an ad: the first tick that finds it [ready] hides the
   * loading view and shows it; at the end a resumed page says the unlock failed.
   */
  fun adWaitTimer(activity: FragmentActivity, ready: () -> Boolean, show: () -> Unit): CountDownTimer =
    object : CountDownTimer(7000L, 7000L / 10) {
      override fun onTick(millisUntilFinished: Long) {
        if (isResumed && ready()) {
          setLoadingAdVisible(false)
          show()
          cancel()
        }
      }

      override fun onFinish() {
        setLoadingAdVisible(false)
        if (!isResumed) return
        ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
        Analytics.logEvent(BundleUtils.of("type", "Ad is not ready"), "ErrorMessage_onCreate")
      }
    }

  /**
   * Cleared by showModuleList and showEmptyState.
   */
  @JvmField var isLoadingData = false

  /**
   * The animated check comes first, so an animated task uses "ad_unlock_anim" even when high-CPM
   * unlock is on. The same key drives shouldShowAd and resetSkipCount, which keeps the show rule
   * and the reset in step.
   */
  fun getUnlockAdPlacement(item: PaintingTaskBrief): String {
    return when {
      item.isAnimTask -> "ad_unlock_anim"
      FirebaseRemoteConfigManager.getInstance().isHighCpmUnlockEnabled() -> "ad_unlock_inter"
      else -> "ad_special_card"
    }
  }

  /**
   * Applies the set of ids done on the web to the loaded modules, then shows the list.
   */
  class ModuleLoadCallback(
    private val fragment: ModuleListFragment,
    private val modules: List<Module>
  ) : BadgeInfoRepository.Callback {
    override fun onSuccess(o: Any) {
      // Requires a Set; any other result type makes the cast throw.
      val webDoneIdSet = o as Set<*>
      // Returns without touching views once the fragment is detached, removing or has no activity.
      if (fragment.activity == null || fragment.isRemoving || fragment.isDetached) return

      for (module in modules) {
        val items = module.items

        for (brief in items) {
          if (webDoneIdSet.contains(brief.id)) {
            // Flags are written in place on the loaded briefs: 1 for ids in the set, 0 for all
            // others.
            brief.isCollect = 1
          } else {
            brief.isCollect = 0
          }
        }
      }

      fragment.moduleListAdapter.setDataList(modules)
      fragment.moduleListAdapter.notifyDataSetChanged()
      fragment.showModuleList()
    }

    override fun onError(e: Throwable) {
      if (fragment.activity == null || fragment.isRemoving || fragment.isDetached) return

      // On error the modules are shown with their existing flags.
      fragment.moduleListAdapter.setDataList(modules)
      fragment.moduleListAdapter.notifyDataSetChanged()
      fragment.showModuleList()
    }
  }

  companion object {
    /**
     * Matched in onActivityResult to open the pending task after the promotion page.
     */
    const val REQUEST_CODE_CHRISTMAS_PROMO = 103
  }
}
