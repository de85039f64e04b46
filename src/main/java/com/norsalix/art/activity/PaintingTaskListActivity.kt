package com.norsalix.art.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.CallbackDispatcher
import com.ixvonix.lib.ChangeObserver
import com.ixvonix.lib.ChangeObserver2
import com.ixvonix.lib.DiamondCounterHolder
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.LiveDataHolder
import com.ixvonix.lib.MobileAdsInitializer
import com.ixvonix.lib.ObserverDispatcher
import com.ixvonix.lib.PaintingTaskListObserver
import com.ixvonix.lib.PopupTrigger
import com.ixvonix.lib.PreferenceChangeListener
import com.ixvonix.lib.RateUsPopupTrigger
import com.ixvonix.lib.ResourceViewModel
import com.ixvonix.lib.SyncFragment
import com.ixvonix.lib.TabInfo
import com.ixvonix.lib.TaggedRunnable
import com.ixvonix.lib.ViewClickDispatcher
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.GoToThemeIntentType
import com.norsalix.art.model.Module
import com.norsalix.art.service.SavedGamesService
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.RewardNotifyView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The main screen: a tab bar over one page at a time (home gallery, daily, explore, events,
 * ranking, my works, mine). Other screens open it on a tab through [newIntent] and its kin; the
 * splash passes on its push and promotion extras.
 */
class PaintingTaskListActivity : BaseActivity() {

    lateinit var tabs: List<TabInfo>
    @JvmField var currentTab: TabInfo? = null
    @JvmField var currentFragment: Fragment? = null

    lateinit var rewardNotifyView: RewardNotifyView
    private lateinit var collectAnimation: ItemClickCollectView

    lateinit var mBillingViewModel: BillingViewModel
    lateinit var adTicketViewModel: AdTicketViewModel

    /** The gallery's list loads and recent pictures, shared by the home pages. */
    val resourceViewModel: ResourceViewModel by lazy {
        ViewModelProvider(this)[ResourceViewModel::class.java]
    }

    val hintRewardViewModel: HintRewardViewModel by lazy {
        ViewModelProvider(this)[HintRewardViewModel::class.java]
    }

    /** The home tab's playing-time reward runs on the hint reward model. */
    val timerViewModel: HintRewardViewModel
        get() = hintRewardViewModel

    /** How this start refreshes the hint rewards: true on the first start after install. */
    @JvmField val startupMode: Boolean = PaintingApplication.isFreshInstall

    @JvmField var isPurchaseSynced = false
    @JvmField var isSubscribed = false

    /** Switches ads off whatever the purchases say. */
    @JvmField var forceRemoveAd = false

    @Suppress("PropertyName")
    @JvmField var _shouldFillDiamonds = false

    var isHalloweenDialogShown = false

    lateinit var consentInformation: ConsentInformation
    @JvmField val adsInitialized = AtomicBoolean(false)

    var syncTimer: CountDownTimer? = null

    private val popupTriggers = ArrayList<PopupTrigger>()
    private val handler = Handler(Looper.getMainLooper())
    private val prefSkinListener = PreferenceChangeListener(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task_list)
        rewardNotifyView = findViewById(R.id.reward_notify)
        collectAnimation = findViewById(R.id.collect_view)

        tabs = buildTabs()
        for (tab in tabs) {
            if (tab.buttonId != 0) {
                findViewById<View>(tab.buttonId).setOnClickListener(ViewClickDispatcher(1, this, tab))
            }
        }

        mBillingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 0))[AdTicketViewModel::class.java]
        mBillingViewModel.isRemoveAd.observe(this, ChangeObserver(this, 4))
        mBillingViewModel.isSubscribed.observe(this, PaintingTaskListObserver(this, 1))
        mBillingViewModel.purchaseLiveData.observe(this, ObserverDispatcher(this, 5))

        // The hints are refreshed once, on the first count after the purchases were read; the
        // observer then removes itself through the holder.
        val syncObserver = LiveDataHolder<Observer<Any?>>()
        syncObserver.value = ChangeObserver2(0, this, syncObserver)
        hintRewardViewModel.hintCount.observe(this, syncObserver.value!!)

        getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(prefSkinListener)

        popupTriggers.add(RateUsPopupTrigger(this, this))

        requestConsent()

        val target = tabFor(intent) ?: tabs[0]
        switchTab(target, argumentsFor(intent))
        showLaunchPromotion(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val target = tabFor(intent) ?: return
        switchTab(target, argumentsFor(intent))
    }

    override fun onDestroy() {
        getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(prefSkinListener)
        handler.removeCallbacksAndMessages(null)
        syncTimer?.cancel()
        super.onDestroy()
    }

    private fun buildTabs(): List<TabInfo> {
        val list = TabInfo.values().filter { it.isEnabled }
        for (tab in list) {
            if (tab.buttonId == 0) continue
            findViewById<View>(tab.buttonId).visibility = View.VISIBLE
        }
        return list
    }

    /** The tab an intent asks for: its tab extra, or the push targets the splash passes on. */
    private fun tabFor(intent: Intent?): TabInfo? {
        if (intent == null) return null
        val name = intent.getStringExtra(EXTRA_TAB) ?: when (intent.getIntExtra("targetType", 0)) {
            TARGET_PUSH_VALUE -> TAB_HOME
            TARGET_IN_PROGRESS -> TAB_MINE
            else -> null
        } ?: return null
        return tabs.firstOrNull { it.tabName == name }
    }

    /** The page's arguments: the intent's extras, which the tab fragments read by key. */
    private fun argumentsFor(intent: Intent?): Bundle? {
        val extras = intent?.extras ?: return null
        val args = Bundle(extras)
        if (intent.getIntExtra("targetType", 0) == TARGET_IN_PROGRESS) {
            args.putInt("key_move_to_subpage_int", SyncFragment.DEFAULT_INDEX)
        }
        return args
    }

    /**
     * Shows [tab]'s page. Pages once shown are kept and only hidden; a page opened with arguments
     * is made anew, so that it acts on them.
     */
    fun switchTab(tab: TabInfo, args: Bundle? = null) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        var fragment = manager.findFragmentByTag(tab.tabName)
        if (fragment != null && args != null) {
            transaction.remove(fragment)
            fragment = null
        }
        if (fragment == null) {
            fragment = tab.newFragment()
            fragment.arguments = args
            transaction.add(R.id.fragment_container, fragment, tab.tabName)
        } else {
            transaction.show(fragment)
        }
        transaction.commitNowAllowingStateLoss()
        currentTab = tab
        currentFragment = fragment
        for (each in tabs) {
            if (each.buttonId != 0) {
                findViewById<View>(each.buttonId).isSelected = each === tab
            }
        }
    }

    /** At launch, the splash may ask for the season's promotion page first. */
    private fun showLaunchPromotion(intent: Intent?) {
        if (intent?.getBooleanExtra("key_show_promotion", false) != true) return
        intent.removeExtra("key_show_promotion")
        val from = if (PaintingApplication.isFreshInstall) "first_open" else "openscreen"
        isHalloweenDialogShown = true
        HalloweenPromotionActivity.promotionShownInSession = true
        startActivity(ChristmasPromotionActivity.createIntent(this, false, from = from))
    }

    private fun requestConsent() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        val params = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(this, params, CallbackDispatcher(this, 0)) { }
        // Consent given on an earlier start lets ads begin at once.
        if (consentInformation.canRequestAds() && !adsInitialized.getAndSet(true)) {
            MobileAdsInitializer.initialize(applicationContext)
        }
    }

    /**
     * While this screen is in front, the cloud saves of the user's progress are pushed every
     * few minutes (the service only syncs when the user is logged in).
     */
    fun startSyncTimer() {
        syncTimer?.cancel()
        syncTimer = object : CountDownTimer(Long.MAX_VALUE, SYNC_INTERVAL_MS) {
            override fun onTick(millisUntilFinished: Long) {
                for (type in SYNC_TYPES) {
                    startService(Intent(this@PaintingTaskListActivity, SavedGamesService::class.java).putExtra("extra_type", type))
                }
            }

            override fun onFinish() {}
        }.start()
    }

    /** The day as the app stores it in preferences, e.g. "2024-03-17". */
    fun getTodayDateString(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * A subscriber's diamonds are topped up to the starting balance once a day.
     */
    fun fillDiamondsPeriodically() {
        if (!_shouldFillDiamonds) return
        val prefs = getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        val today = getTodayDateString()
        if (prefs.getString("prefFillDiamondsDate", "") == today) return
        prefs.edit().putString("prefFillDiamondsDate", today).apply()
        val balance = prefs.getInt("prefDiamondCount", FILL_DIAMONDS_TO)
        if (balance < FILL_DIAMONDS_TO) {
            DiamondCounterHolder.add(FILL_DIAMONDS_TO - balance)
        }
    }

    /** A purchase changed what the user owns: the open page shows it again. */
    fun updateViews() {
        currentFragment?.view?.invalidate()
    }

    /**
     * The home banner turns only while the user stays on the home page, so this is when a due
     * popup (the one with the highest priority) is shown.
     */
    fun onBannerAutoScrolled() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        popupTriggers.sortedByDescending { it.priority }.firstOrNull { it.shouldShow() }?.markShown()
    }

    /**
     * Plays the collect burst centred on a tapped collect button at ([x], [y]) in window
     * coordinates, hiding it again after 500 ms.
     */
    fun playCollectAnimation(x: Float, y: Float) {
        val size = DisplayUtils.dpToPx(52f).toInt()
        collectAnimation.layoutParams = collectAnimation.layoutParams.apply {
            width = size
            height = size
        }
        collectAnimation.x = x - size / 2 + DisplayUtils.dpToPx(13f).toInt()
        collectAnimation.y = y - size / 2 + DisplayUtils.dpToPx(13f).toInt()
        collectAnimation.visibility = View.VISIBLE
        collectAnimation.f()
        collectAnimation.e()
        handler.postDelayed({ collectAnimation.visibility = View.GONE }, 500L)
    }

    /**
     * Shows the "+N" badge for a reward; it fades out two seconds later.
     */
    fun showRewardNotify(count: Int) {
        rewardNotifyView.alpha = 1f
        rewardNotifyView.setNotifyCount(count)
        rewardNotifyView.playNotifyAnimation {
            handler.postDelayed(TaggedRunnable(this, 26), 2000L)
        }
    }

    /** Ends the badge's fade-out by hiding it. */
    class RewardHideListener(private val activity: PaintingTaskListActivity) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            activity.rewardNotifyView.visibility = View.GONE
            activity.rewardNotifyView.alpha = 1f
        }
    }

    companion object NavigationIntents {
        const val DEFAULT_ANCHOR = 0
        const val DEFAULT_STATE = 0
        const val MODE_DEFAULT = 0
        const val requestCode = 0

        const val TAB_HOME = "Home"
        const val TAB_DAILY = "Daily"
        const val TAB_EXPLORE = "Explore"
        const val TAB_EVENT = "Event"
        const val TAB_RANKING = "Ranking"
        const val TAB_MY_WORKS = "MyWorks"
        const val TAB_MINE = "Mine"
        const val TAB_XMAS = "Xmas"

        private const val EXTRA_TAB = "key_tab"
        private const val TARGET_PUSH_VALUE = 70
        private const val TARGET_IN_PROGRESS = 99999
        private const val FILL_DIAMONDS_TO = 10
        private const val MODULE_TYPE_EVENT = 10
        private val SYNC_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5)
        private val SYNC_TYPES = listOf("type_execute", "type_my_work", "type_shared_preference")

        /**
         * Opens the main screen on a tab. [from] names the place the user came from ("banner",
         * "theme", "explore_more", ...) and [key] the task list that the home page scrolls to.
         * With [openTheme], [key] is a module that the explore tab opens; "explore_more" also
         * opens the explore tab, and any other source the home tab.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context, from: String?, key: String? = null, openTheme: Boolean = false): Intent {
            val tab = if (openTheme || from == "explore_more") TAB_EXPLORE else TAB_HOME
            val keyExtra = if (openTheme) "key_move_to_sub_theme_key" else "key_move_to_subpage_key"
            return tabIntent(context, tab, from).putExtra(keyExtra, key)
        }

        /** Opens the Christmas check-in page. */
        @JvmStatic
        fun newXmasIntent(context: Context, from: String?): Intent = tabIntent(context, TAB_XMAS, from)

        /** Opens the events tab on one event. */
        @JvmStatic
        fun newEventIntent(context: Context, from: String?, eventKey: String?): Intent =
            tabIntent(context, TAB_EVENT, from).putExtra("key_move_to_subpage_key", eventKey)

        private fun tabIntent(context: Context, tab: String, from: String?): Intent =
            Intent(context, PaintingTaskListActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_TAB, tab)
                .putExtra("key_from", from)

        /**
         * The ways to show [themeKey] of the module [id]: Process opens the module's theme page
         * (its extras name the module, the theme and the module type); Direct, when the module
         * already lists that picture, opens it in the module's detail (event modules, type 10, in
         * the event detail).
         */
        @JvmStatic
        fun getThemeIntents(
            activity: FragmentActivity,
            modules: List<Module>,
            id: String?,
            themeKey: String?
        ): LinkedHashMap<GoToThemeIntentType, Intent> {
            val intents = LinkedHashMap<GoToThemeIntentType, Intent>()
            val module = modules.firstOrNull { it.id == id } ?: return intents
            val moduleKey = module.id ?: return intents
            intents[GoToThemeIntentType.Process] = ModuleThemeActivity.newIntent(activity, module, themeKey)
                .putExtra("extra_module_key", moduleKey)
                .putExtra("extra_theme_key", themeKey)
                .putExtra("extra_module_type", module.moduleType)
            val brief = module.items.firstOrNull { it.id == themeKey }
            if (brief != null) {
                intents[GoToThemeIntentType.Direct] = if (module.moduleType == MODULE_TYPE_EVENT) {
                    ModuleEventDetailActivity.createIntent(activity, moduleKey, brief)
                } else {
                    ModuleDetailActivity.createIntent(activity, module.moduleType, moduleKey, brief)
                }
            }
            return intents
        }
    }
}
