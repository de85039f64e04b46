/*
 * Shows a non-cancelable Easter event dialog where the user checks in on ten consecutive days to
 * earn eggs, spends eggs to unlock three reward groups of painting tasks, and opens those tasks.
 * The egg count, checked-in dates, redeemed rewards and greeting-card task id live in preferences
 * under fixed keys: onCheckIn and the redeem confirm callback write them, and updateOwnCount and
 * refreshRedeemState read them back into the views. onViewCreated must run before anything else
 * touches the views, because it binds every lateinit view, works out each day's date and wires the
 * listeners. Task cards fill from a fragment-scoped TaskListViewModel, and an activity-scoped
 * SharedStateViewModel supplies the task ids whose detail dialog is skipped.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.norsalix.art.activity.BaseHintStoreActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.EasterCheckInDayView
import com.norsalix.art.view.EasterTaskView
import java.util.Calendar

class EasterEventFragment : BaseDialogFragment(), LoadingHost {

    companion object {
        const val initState = 0
        /**
         * Builds the dialog with isCancelable false, so it closes only through the close or go
         * views. A null from is stored as is, and onCreate then logs no show event.
         */
        fun newInstance(event: EventItem, from: String?): EasterEventFragment {
            return EasterEventFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putString("extra_start_date", event.startDate)
                    putString("extra_end_date", event.endDate)
                    putString("extra_from", from)
                }
            }
        }
    }

    private lateinit var tvDate: AppCompatTextView
    private lateinit var checkInDay1: EasterCheckInDayView
    private lateinit var checkInDay2: EasterCheckInDayView
    private lateinit var checkInDay3: EasterCheckInDayView
    private lateinit var checkInDay4: EasterCheckInDayView
    private lateinit var checkInDay5: EasterCheckInDayView
    private lateinit var checkInDay6: EasterCheckInDayView
    private lateinit var checkInDay7: EasterCheckInDayView
    private lateinit var checkInDay8: EasterCheckInDayView
    private lateinit var checkInDay9: EasterCheckInDayView
    private lateinit var checkInDay10: EasterCheckInDayView
    private lateinit var tvOwn: AppCompatTextView
    private lateinit var vGo: View
    private lateinit var easterTask1: EasterTaskView
    private lateinit var easterTask2: EasterTaskView
    private lateinit var easterTask3: EasterTaskView
    private lateinit var easterTask4: EasterTaskView
    private lateinit var easterTask5: EasterTaskView
    private lateinit var easterTask6: EasterTaskView
    private lateinit var easterTask7: EasterTaskView
    private lateinit var vRedeemPics: View
    private lateinit var vRedeemPicsEgg: View
    private lateinit var vRedeemWallpaper: View
    private lateinit var vRedeemWallpaperEgg: View
    private lateinit var vRedeemGreetingCard: View
    private lateinit var vRedeemGreetingCardEgg: View
    private lateinit var ivClose: AppCompatImageView
    lateinit var lottieView: LottieAnimationView
    private lateinit var loadingView: View

    /**
     * Holds the timer from the most recent make-up attempt. onDestroyView cancels only the one
     * held here.
     */
    private var countDownTimer: AdCountdownTimer? = null

    /**
     * Set in onResume and cleared in onPause, so isActive reports true only while the fragment is
     * resumed.
     */
    private var resumed: Boolean = false

    /**
     * Replaced in full on every emission of the activity-scoped SharedStateViewModel.
     * showTaskDetail opens nothing for an id found here.
     */
    private val completedTaskIds = mutableSetOf<String>()

    /**
     * Registered with the misc_prefs preferences in onStart and unregistered in onStop, so it only
     * hears changes while the fragment is started.
     */
    private val prefsListener =
        PreferenceChangeListener(
            this,
            1
        )

    private val eventListener =
        ClickDispatcher(
            this,
            29
        )

    /**
     * Emptied by clearCache, which onDestroyView calls.
     */
    private val viewCache: MutableMap<Any, Any?> = mutableMapOf()

    override fun isActive(): Boolean {
        return resumed
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Records the day's date in the check-in set and adds 2 to the egg count on every call.
     * Because the date store is a set, a repeated date is kept once. It then plays the reward
     * animation, redraws the day view and logs the event. Nothing happens when the fragment has no
     * activity.
     */
    fun onCheckIn(instance: EasterCheckInDayView, isCheckIn: Boolean) {
        activity?.let { ctx: Context ->
            val set: MutableSet<String> =
                PrefsUtil.getStringSet(ctx, "pref2023EasterCheckInDateSet")
            set.add(instance.date)
            PrefsUtil.putStringSet(ctx, "pref2023EasterCheckInDateSet", set)
            activity?.let { a: FragmentActivity ->
                PrefsUtil.putInt(
                    a,
                    PrefsUtil.getInt(a, "pref2023EasterEggCount") + 2,
                    "pref2023EasterEggCount"
                )
            }
            lottieView.visibility = View.VISIBLE
            // A new listener is attached on each call, before playAnimation starts the run.
            lottieView.addAnimatorListener(EasterRewardAnimatorListener(this))
            lottieView.playAnimation()
            instance.refresh()
            Analytics.logEvent(Bundle().apply {
                // Finds the position of the view among the ten day views. The logged day is
                // 1-based, so the third view logs 3, and a view not found logs -1.
                val index: Int? =
                    (0..9).firstOrNull { id -> getCheckInDayView(id) == instance }
                putInt("day", index?.plus(1) ?: -1)
                // The day-view listener set in onViewCreated only ever passes true here, so makeup
                // is logged only when other code passes false.
                putString("type", if (isCheckIn) "checkin" else "makeup")
            }, "EasterEvent_Checkin_onClick")
        }

    }

    /**
     * Maps indexes 0 to 9 to the ten day views in layout order. Any other index gives null, so
     * loops over 0..9 never get null.
     */
    private fun getCheckInDayView(id: Int): EasterCheckInDayView? {
        return when (id) {
            0 -> checkInDay1
            1 -> checkInDay2
            2 -> checkInDay3
            3 -> checkInDay4
            4 -> checkInDay5
            5 -> checkInDay6
            6 -> checkInDay7
            7 -> checkInDay8
            8 -> checkInDay9
            9 -> checkInDay10
            else -> null
        }
    }

    /**
     * Maps indexes 0 to 6 to the seven task views. Indexes 0 to 2 belong to the picture reward, 3
     * to 5 to the wallpaper reward and 6 to the greeting card reward, as refreshRedeemState uses
     * them.
     */
    private fun getTaskView(id: Int): EasterTaskView? {
        return when (id) {
            0 -> easterTask1
            1 -> easterTask2
            2 -> easterTask3
            3 -> easterTask4
            4 -> easterTask5
            5 -> easterTask6
            6 -> easterTask7
            else -> null
        }
    }

    /**
     * Checks three things in order: the reward is not already redeemed, the egg balance covers its
     * cost, and then it shows a confirm dialog. A reward already redeemed returns with no message,
     * while a short balance shows a toast. For example, with 25 eggs the greeting card (30) shows
     * the toast, but the wallpaper (20) opens the dialog and leaves 5 eggs after confirming.
     */
    fun showRedeemDialog(id: String) {
        val ctx = activity ?: return
        val hasRedeemed: Boolean = activity?.let { a: FragmentActivity ->
            val prefs: SharedPreferences =
                a.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val set: Set<String> = PrefsUtil.getStringSet(prefs, "pref2023EasterRedeemSet")
            HashSet(set).contains(id)
        } ?: false
        if (hasRedeemed) {
            return
        }
        // The cost per reward id. An unknown id costs 0, so the balance check always passes for
        // it.
        val needCount: Int = when(id) {
            "redeem_pic" -> 20
            "redeem_wallpaper" -> 20
            "redeem_greeting_card" -> 30
            else -> 0
        }
        val enough: Boolean = activity?.let { a ->
            val count: Int = PrefsUtil.getInt(a, "pref2023EasterEggCount")
            count >= needCount
        } ?: false
        if (!enough) {
            ToastHelper.makeText(ctx, R.string.easter_not_enough, Toast.LENGTH_LONG).show()
            return
        }
        // Made non-cancelable and given the cost under count, so the user must answer it
        // explicitly.
        val dialog = RedeemConfirmDialog()
        dialog.setCancelable(false)
        val arg = Bundle()
        arg.putInt("count", needCount)
        arg.putString("from", "easter")
        dialog.arguments = arg
        dialog.callback = object : RedeemConfirmDialog.RedeemConfirmCallback {
            override fun onConfirm() {
                // Re-reads the count at confirm time rather than trusting the earlier check,
                // because the count can change while the dialog is open. Nothing is deducted or
                // redeemed unless the balance still covers needCount.
                activity?.let { a: FragmentActivity ->
                    val count: Int = PrefsUtil.getInt(a, "pref2023EasterEggCount")
                    if (count < needCount) {
                        return
                    }
                    PrefsUtil.putInt(a, count - needCount, "pref2023EasterEggCount")
                }
                activity?.let { a: FragmentActivity ->
                    val set: MutableSet<String> = PrefsUtil.getStringSet(a, "pref2023EasterRedeemSet")
                    set.add(id)
                    PrefsUtil.putStringSet(a, "pref2023EasterRedeemSet", set)
                    // Saves the id of the task behind task view 6 when the greeting card is
                    // redeemed. If the task list has not filled that view yet, the brief is null
                    // and nothing is saved.
                    if (id == "redeem_greeting_card") {
                        val greetingCardTaskBrief: PaintingTaskBrief? = getTaskView(6)?.taskBrief
                        val greetingCardTaskId: String? = greetingCardTaskBrief?.id
                        if (greetingCardTaskId != null) {
                            PrefsUtil.putString(a, "pref2023EasterGreetingCardTaskId", greetingCardTaskId)
                        }
                    }
                }
                // Runs after the deduction and the redeem-set update, so the unlocked state shown
                // matches what was just stored.
                refreshRedeemState()
                Analytics.logEvent(Bundle().apply {
                    val button: String? =
                        when (id) {
                            "redeem_pic" -> "reward1"
                            "redeem_wallpaper" -> "reward2"
                            "redeem_greeting_card" -> "reward3"
                            else -> null
                        }
                    // An unknown id logs an empty button value.
                    putString("button", button ?: "")
                }, "EasterEvent_redeem_onClick")
            }

        }
        dialog.show(childFragmentManager, "redeem_confirm")
    }

    /**
     * Does nothing when the fragment is no longer added, since childFragmentManager would then be
     * unusable. It also does nothing when the task id is in completedTaskIds.
     */
    private fun showTaskDetail(brief: PaintingTaskBrief) {
        if (!isAdded) {
            return
        }
        val taskId = brief.id
        if (completedTaskIds.contains(taskId)) {
            return
        }
        val fragment = TaskDetailDialog.newInstance(taskId, brief, 2)
        fragment.isCancelable = false
        fragment.show(childFragmentManager, "task_detail_dialog")
    }

    /**
     * Reads the egg count from preferences and formats it into the own-count text. Callers must
     * only use it after onViewCreated has bound tvOwn.
     */
    fun updateOwnCount() {
        val ctx: Context = activity ?: return
        val ownCount: Int = PrefsUtil.getInt(ctx, "pref2023EasterEggCount")
        tvOwn.text = getString(R.string.easter_own_count, ownCount)
    }

    /**
     * For each reward, a missing id in the redeem set keeps its button and egg icon enabled and
     * its tasks locked. Once the id is present, the button and icon are disabled and the tasks
     * unlocked. All three groups are recomputed on each call.
     */
    private fun refreshRedeemState() {
        val ctx = activity ?: return
        val prefs =
            ctx.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        val redeemSet: Set<String> = PrefsUtil.getStringSet(prefs, "pref2023EasterRedeemSet")
        val redeemSet0 = HashSet(redeemSet)

        val picRedeemed: Boolean = redeemSet0.contains("redeem_pic")
        vRedeemPics.isEnabled = !picRedeemed
        vRedeemPicsEgg.isEnabled = !picRedeemed
        for (id in 0..2) {
            getTaskView(id)?.setLock(!picRedeemed)
        }

        val wallpaperRedeemed: Boolean = redeemSet0.contains("redeem_wallpaper")
        vRedeemWallpaper.isEnabled = !wallpaperRedeemed
        vRedeemWallpaperEgg.isEnabled = !wallpaperRedeemed
        for (id in 3..5) {
            getTaskView(id)?.setLock(!wallpaperRedeemed)
        }

        val greetingRedeemed: Boolean = redeemSet0.contains("redeem_greeting_card")
        vRedeemGreetingCard.isEnabled = !greetingRedeemed
        vRedeemGreetingCardEgg.isEnabled = !greetingRedeemed
        getTaskView(6)?.setLock(!greetingRedeemed)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Set in onCreate, before the dialog is created, so the no-title style and transparent
        // theme apply to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
        activity?.let { ctx ->
            val available: Boolean = HintAdHelper.isAvailable("hint")
            if (available) {
                RewardAdHelper.showInterstitial(ctx, "hint", true, false)
            } else {
                HintAdHelper.showAd(ctx, "hint", BaseHintStoreActivity.adLocations, false)
            }
        }
        arguments?.let { args ->
            val from = args.getString("extra_from")
            if (from != null) {
                val bundle = BundleUtils.stringBundle("extra_from", from)
                val param: Bundle? = bundle
                val name = "EasterEvent_show"
                Analytics.logEvent(param, name)
            }
        }
    }

    override fun onCreateView(
        paramLayoutInflater: LayoutInflater,
        paramViewGroup: ViewGroup?,
        paramBundle: Bundle?
    ): View? {
        return paramLayoutInflater.inflate(R.layout.fragment_easter, paramViewGroup, false)
    }

    /**
     * Cancels the pending make-up timer so it cannot fire against views that are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        activity?.let { a ->
            val prefs: SharedPreferences = a.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            prefs.registerOnSharedPreferenceChangeListener(prefsListener)
        }
    }

    override fun onStop() {
        super.onStop()
        activity?.let { a ->
            val prefs: SharedPreferences = a.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
        }
    }

    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(paramView: View, paramBundle: Bundle?) {
        super.onViewCreated(paramView, paramBundle)
        // Without an activity it returns before binding anything, so every lateinit view stays
        // uninitialised.
        activity ?: return
        tvDate = paramView.findViewById(R.id.tv_date)
        checkInDay1 = paramView.findViewById(R.id.check_in_day_1)
        checkInDay2 = paramView.findViewById(R.id.check_in_day_2)
        checkInDay3 = paramView.findViewById(R.id.check_in_day_3)
        checkInDay4 = paramView.findViewById(R.id.check_in_day_4)
        checkInDay5 = paramView.findViewById(R.id.check_in_day_5)
        checkInDay6 = paramView.findViewById(R.id.check_in_day_6)
        checkInDay7 = paramView.findViewById(R.id.check_in_day_7)
        checkInDay8 = paramView.findViewById(R.id.check_in_day_8)
        checkInDay9 = paramView.findViewById(R.id.check_in_day_9)
        checkInDay10 = paramView.findViewById(R.id.check_in_day_10)
        tvOwn = paramView.findViewById(R.id.tv_own)
        vGo = paramView.findViewById(R.id.cl_go_painting)
        easterTask1 = paramView.findViewById(R.id.easter_task_1)
        easterTask2 = paramView.findViewById(R.id.easter_task_2)
        easterTask3 = paramView.findViewById(R.id.easter_task_3)
        easterTask4 = paramView.findViewById(R.id.easter_task_4)
        easterTask5 = paramView.findViewById(R.id.easter_task_5)
        easterTask6 = paramView.findViewById(R.id.easter_task_6)
        easterTask7 = paramView.findViewById(R.id.easter_task_7)
        vRedeemPics = paramView.findViewById(R.id.ll_redeem_pictures)
        vRedeemPicsEgg = paramView.findViewById(R.id.iv_redeem_pic)
        vRedeemWallpaper = paramView.findViewById(R.id.ll_redeem_wallpaper)
        vRedeemWallpaperEgg = paramView.findViewById(R.id.iv_redeem_wallpaper)
        vRedeemGreetingCard = paramView.findViewById(R.id.ll_redeem_greeting_card)
        vRedeemGreetingCardEgg = paramView.findViewById(R.id.iv_redeem_greeting_card)
        ivClose = paramView.findViewById(R.id.iv_close)
        lottieView = paramView.findViewById(R.id.lottie_easter_reward)
        loadingView = paramView.findViewById(R.id.loading)

        // Dates are expected as year/month/day with slashes. Fewer than three parts, or a part
        // that is not a number, throws here. Only the month and day of the end date are used.
        val startDate = arguments?.getString("extra_start_date") ?: "2023/3/31"
        val endDate = arguments?.getString("extra_end_date") ?: "2023/4/9"
        val (startYear, startMonth, startDay) = startDate.split("/").map { s ->
            s.toInt()
        }
        val (_, endMonth, endDay) = endDate.split("/").map { s ->
            s.toInt()
        }

        tvDate.text = getString(R.string.easter_date, startMonth, startDay, endMonth, endDay)

        for (i in 0..9) {
            val day: EasterCheckInDayView? = getCheckInDayView(i)
            // Each day view gets the start date plus i days.
            day?.run {
                val cal = Calendar.getInstance()
                // Calendar.MONTH is 0 based
                cal.set(startYear, startMonth - 1, startDay, 0, 0, 0)
                // Adding days lets Calendar roll into the next month. A start day of 31 in a
                // 31-day month plus i = 2 gives day 2 of the following month.
                cal.add(Calendar.DAY_OF_MONTH, i)
                val day1: Int = cal[Calendar.DAY_OF_MONTH]
                val month1: Int = cal[Calendar.MONTH] + 1 // Calendar.MONTH is 0 based
                this.month = month1
                this.day = day1
                refresh()
                listener = object : EasterCheckInDayView.CheckInListener {
                    override fun onCheckInChanged(instance: EasterCheckInDayView, isCheckIn: Boolean) {
                        if (isCheckIn) {
                            onCheckIn(instance, true)
                        } else {
                            activity?.let { ctx2 ->
                                val callback = AdLoadCallbackHolder()
                                val makeUpCallback =
                                    MakeUpCallback(
                                        ctx2,
                                        callback,
                                        this@EasterEventFragment,
                                        instance
                                    )
                                val timer = HintAdHelper.createTimer(
                                    ctx2,
                                    this@EasterEventFragment,
                                    makeUpCallback
                                )
                                countDownTimer = timer
                            }
                        }
                    }
                }
            }
        }

        // The go view and the close view both dismiss with state loss allowed, so a click after
        // state is saved does not throw.
        vGo.setOnClickListener { dismissAllowingStateLoss() }
        vRedeemPics.setOnClickListener { showRedeemDialog("redeem_pic") }
        vRedeemWallpaper.setOnClickListener { showRedeemDialog("redeem_wallpaper") }
        vRedeemGreetingCard.setOnClickListener { showRedeemDialog("redeem_greeting_card") }
        ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // Both read preferences, so the counts and lock states are right before any task data
        // arrives.
        updateOwnCount()
        refreshRedeemState()
        activity?.let { a ->
            val app: Application = a.application
            val factory = TaskViewModelFactory(app, "9C95zi9p3S")
            val provider = ViewModelProvider(this, factory)
            val viewModel: TaskListViewModel = provider.get(TaskListViewModel::class.java)
            // Observed with the fragment as lifecycle owner. A null resource or null data gives an
            // empty list. Each emission fills the seven views from the first seven entries; a view
            // with no entry keeps its previous task, but its click listener is still set again.
            viewModel.taskList.observe(this) { resource ->
                val data = resource?.data?.fullList.orEmpty()
                for (id in 0..6) {
                    val brief: PaintingTaskBrief? = data.getOrNull(id)
                    val view: EasterTaskView? = getTaskView(id)
                    view?.run {
                        brief?.let { setTask(it) }
                        setOnTaskClickListener(object : EasterTaskView.OnTaskClickListener {
                            override fun onTaskClicked(brief2: PaintingTaskBrief) {
                                showTaskDetail(brief2)
                            }
                        })
                    }
                }
            }
            // Scoped to the activity, not the fragment, so its state outlives this dialog and is
            // shared with other users of the same activity.
            val processingViewModel: SharedStateViewModel = ViewModelProvider(a).get(SharedStateViewModel::class.java)
            processingViewModel.liveData.observe(this) { ids ->
                completedTaskIds.clear()
                completedTaskIds.addAll(ids)
            }
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

}
