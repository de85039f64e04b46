/*
 * Shows an event screen with a 12-day check-in calendar and ten levels, each with a matching light
 * view, and grants rewards when a day is claimed. Companion values fix the event windows from the
 * device clock. claimCheckInDay marks a day, opens a reward dialog and credits rewards through the
 * fragment's view models. onViewCreated binds the views, wires listeners and may open the guide or
 * submit dialog; onResume then calls refreshProgress, which lights checked days and completed
 * levels and starts the shared blinking animator. eventTracker is switched on in onResume, off in
 * onPause and released in onDestroyView, together with the animator.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.Xmas2023CheckInDay
import com.norsalix.art.model.Xmas2023Level
import com.norsalix.art.model.Xmas2023SaveInfo
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.Xmas2023CheckInView
import com.norsalix.art.view.Xmas2023LevelView
import java.util.Calendar

class XmasCheckInFragment : Fragment() {
  companion object {
    /**
     * Computed once, on first read, from the current Calendar; Xmas2023CheckInDay.debug selects a
     * different calendar day for the start.
     */
    val eventStartMillis by lazy {
      val calendar = Calendar.getInstance()
      if (Xmas2023CheckInDay.debug) {
        calendar.set(2023, Calendar.DECEMBER, 6, 0, 0, 0)
      } else {
        calendar.set(2023, Calendar.DECEMBER, 5, 0, 0, 0)
      }
      calendar.timeInMillis
    }
    val eventEndMillis by lazy {
      val calendar = Calendar.getInstance()
      if (Xmas2023CheckInDay.debug) {
        calendar.set(2023, Calendar.DECEMBER, 13, 0, 0, 0)
      } else {
        calendar.set(2023, Calendar.DECEMBER, 26, 0, 0, 0)
      }
      calendar.timeInMillis
    }
    private val phaseTwoStartMillis by lazy {
      val calendar = Calendar.getInstance()
      if (Xmas2023CheckInDay.debug) {
        calendar.set(2023, Calendar.DECEMBER, 1, 0, 0, 0)
      } else {
        calendar.set(2023, Calendar.DECEMBER, 14, 0, 0, 0)
      }
      calendar.timeInMillis
    }
    /**
     * Evaluated only once, on first access, so the result stays fixed for the life of the process
     * even if the clock later crosses a boundary. The range is half-open: the start instant counts
     * as active and the end instant does not.
     */
    val checkInActive by lazy {
      val currentTime = System.currentTimeMillis()
      currentTime in eventStartMillis..<eventEndMillis
    }
    /**
     * Same one-time evaluation as checkInActive; this window shares eventEndMillis as its
     * exclusive end.
     */
    val phaseTwoActive by lazy {
      val currentTime = System.currentTimeMillis()
      currentTime in phaseTwoStartMillis..<eventEndMillis
    }

    /**
     * True only when every level is complete and every day is checked in; drives the star image
     * and the submit dialog.
     */
    @JvmStatic
    fun isEventFinished(): Boolean {
      return Xmas2023Level.isAllComplete && Xmas2023CheckInDay.isAllCheckedIn
    }
    @JvmStatic
    fun claimCheckInDay(fragment: XmasCheckInFragment, day: Xmas2023CheckInDay, verifyDate: Boolean) {
      // A detached fragment has no activity, so nothing is marked or rewarded.
      val context = fragment.activity ?: return
      if (verifyDate) {
        val mopt = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        // The date check runs only when verifyDate is set and the preference is true or absent,
        // since it defaults to true.
        if (mopt.getBoolean("prefCheckServerData", true)) {
          // While checkInDate is null the check is skipped and the day is claimed. Only the second
          // and third parts are compared: with checkInDate holding month 12 and day 9, a day with
          // day 10 shows the toast and returns before setChecked.
          fragment.checkInDate?.let {
            if (day.month != it.second || day.day != it.third) {
              ToastHelper.makeText(context, R.string.xmas2023_check_in_future, 0).show()
              return
            }
          }
        }
      }
      day.setChecked(context)
      val dialog = Xmas2023CheckInRewardDialogFragment()
      dialog.isCancelable = false
      val bundle = Bundle()
      // The reward dialog learns which day was claimed from EXTRA_DAY.
      bundle.putInt("EXTRA_DAY", day.day)
      dialog.arguments = bundle
      dialog.dismissListener = CheckInRewardCallback(fragment)
      dialog.show(fragment.childFragmentManager, "xmas2023_check_in_reward")
      // Reward slots 0, 1 and 2 go to hints, a CardEventInfo item and ad tickets; a count of zero
      // or below is skipped.
      day.getRewardCount(0).takeIf { it > 0 }?.let(fragment.hintRewardViewModel::addHints)
      // If CardEventInfo.activateEvent is null, the item reward is not added anywhere.
      day.getRewardCount(1).takeIf { it > 0 }?.let { count ->
        CardEventInfo.activateEvent?.addItem(count)
      }
      day.getRewardCount(2).takeIf { it > 0 }?.let(fragment.adTicketViewModel::addTickets)
      ToastHelper.makeText(context, R.string.xmas2023_check_in_successful, 0).show()
      Analytics.logEvent(Bundle().apply {
        // The label uses the 1-based list position, so the third entry logs "day3"; a day missing
        // from the list gives indexOf -1 and logs "day0".
        putString("date", "day${Xmas2023CheckInDay.checkInDayList.indexOf(day) + 1}")
      }, "ChristmasEvent_CheckinSuccess_onCreate")
    }
  }

  private val cache = LinkedHashMap<Any, Any>()
  /**
   * Alpha runs 1 → 0.5 → 1 every second and repeats until cancelled; being lazy, it is created on
   * first use in refreshProgress.
   */
  private val lightAnimator by lazy { ValueAnimator.ofFloat(1f, 0.5f, 1f)
    .apply {
      addUpdateListener(::animator)
      repeatCount = ValueAnimator.INFINITE
      duration = 1000
    } }
  lateinit var scrollView: ScrollView
  lateinit var checkInView: Xmas2023CheckInView
  lateinit var checkInLight1: View
  lateinit var checkInLight2: View
  lateinit var checkInLight3: View
  lateinit var checkInLight4: View
  lateinit var checkInLight5: View
  lateinit var checkInLight6: View
  lateinit var checkInLight7: View
  lateinit var checkInLight8: View
  lateinit var checkInLight9: View
  lateinit var checkInLight10: View
  lateinit var checkInLight11: View
  lateinit var checkInLight12: View
  lateinit var levelView1: Xmas2023LevelView
  lateinit var levelView2: Xmas2023LevelView
  lateinit var levelView3: Xmas2023LevelView
  lateinit var levelView4: Xmas2023LevelView
  lateinit var levelView5: Xmas2023LevelView
  lateinit var levelView6: Xmas2023LevelView
  lateinit var levelView7: Xmas2023LevelView
  lateinit var levelView8: Xmas2023LevelView
  lateinit var levelView9: Xmas2023LevelView
  lateinit var levelView10: Xmas2023LevelView
  lateinit var levelLight1: View
  lateinit var levelLight2: View
  lateinit var levelLight3: View
  lateinit var levelLight4: View
  lateinit var levelLight5: View
  lateinit var levelLight6: View
  lateinit var levelLight7: View
  lateinit var levelLight8: View
  lateinit var levelLight9: View
  lateinit var levelLight10: View
  lateinit var loadingView: LoadingView
  lateinit var starImage: AppCompatImageView
  lateinit var shareButton: View
  @JvmField val eventTracker = AdManagerRegistry.eventPresenter.value
  /**
   * Holds (?, month, day); claimCheckInDay compares the second and third parts with the claimed
   * day.
   */
  var checkInDate: Triple<Int, Int, Int>? = null
  private lateinit var hintRewardViewModel: HintRewardViewModel
  private lateinit var adTicketViewModel: AdTicketViewModel

  fun hideLoading() {
    loadingView.visibility = View.GONE
  }
  /**
   * Maps calendar index 0..11 to light views in a non-sequential order, e.g. index 0 gives
   * checkInLight8 and index 5 gives checkInLight1; any other index gives null. refreshProgress,
   * animator and the click wiring all go through this table.
   */
  fun getCheckInLightView(index: Int) = when (index) {
    0 -> checkInLight8
    1 -> checkInLight6
    2 -> checkInLight9
    3 -> checkInLight4
    4 -> checkInLight11
    5 -> checkInLight1
    6 -> checkInLight3
    7 -> checkInLight10
    8 -> checkInLight7
    9 -> checkInLight5
    10 -> checkInLight2
    11 -> checkInLight12
    else -> null
  }
  /**
   * Levels are 1-based here, so 0 or 11 gives null.
   */
  fun getLevelLightView(level: Int) = when (level) {
    1 -> levelLight1
    2 -> levelLight2
    3 -> levelLight3
    4 -> levelLight4
    5 -> levelLight5
    6 -> levelLight6
    7 -> levelLight7
    8 -> levelLight8
    9 -> levelLight9
    10 -> levelLight10
    else -> null
  }
  fun getLevelView(level: Int) = when (level) {
    1 -> levelView1
    2 -> levelView2
    3 -> levelView3
    4 -> levelView4
    5 -> levelView5
    6 -> levelView6
    7 -> levelView7
    8 -> levelView8
    9 -> levelView9
    10 -> levelView10
    else -> null
  }
  /**
   * Rebuilds every light's state from the saved day and level data, so it can run on every resume.
   */
  fun refreshProgress() {
    (0..<12).forEach { index ->
      val day = Xmas2023CheckInDay.getDayByIndex(index) ?: return@forEach
      val light = getCheckInLightView(index) ?: return@forEach
      light.isActivated = day.isChecked
      light.visibility = View.VISIBLE
      // One animator serves all lights; it starts at the first checked day found and is not
      // restarted while running.
      if (light.isActivated && !lightAnimator.isRunning) {
        lightAnimator.start()
      }
    }
    (1..<11).forEach { level ->
      val levelInfo = Xmas2023Level.getLevel(level) ?: return@forEach
      val light = getLevelLightView(level) ?: return@forEach
      light.isActivated = levelInfo.isComplete
      light.visibility = View.VISIBLE
    }
    // The star switches to its finished image only when isEventFinished is true.
    starImage.setImageResource(if (isEventFinished()) R.drawable.img_xmas2023_star_finish else R.drawable.img_xmas2023_star_not_finish)
  }


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_xmas2023, container, false)
  }

  /**
   * An infinite ValueAnimator keeps firing until cancelled, so it is stopped here, together with
   * the tracker, when the views go away.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    eventTracker.release()
    lightAnimator.cancel()
    cache.clear()
  }

  override fun onPause() {
    super.onPause()
    eventTracker.isEnabled = false
  }

  override fun onResume() {
    super.onResume()
    // Progress is re-read on every resume; the views are already bound, because onViewCreated runs
    // before onResume.
    refreshProgress()
    eventTracker.isEnabled = true
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    loadingView = view.findViewById(R.id.loading)
    // Shown here and hidden at the end of this same method, after binding and dialogs.
    loadingView.visibility = View.VISIBLE
    scrollView = view.findViewById(R.id.scroll_view)
    checkInLight1 = view.findViewById(R.id.iv_light_1)
    checkInLight2 = view.findViewById(R.id.iv_light_2)
    checkInLight3 = view.findViewById(R.id.iv_light_3)
    checkInLight4 = view.findViewById(R.id.iv_light_4)
    checkInLight5 = view.findViewById(R.id.iv_light_5)
    checkInLight6 = view.findViewById(R.id.iv_light_6)
    checkInLight7 = view.findViewById(R.id.iv_light_7)
    checkInLight8 = view.findViewById(R.id.iv_light_8)
    checkInLight9 = view.findViewById(R.id.iv_light_9)
    checkInLight10 = view.findViewById(R.id.iv_light_10)
    checkInLight11 = view.findViewById(R.id.iv_light_11)
    checkInLight12 = view.findViewById(R.id.iv_light_12)
    levelLight1 = view.findViewById(R.id.iv_level_light_1)
    levelLight2 = view.findViewById(R.id.iv_level_light_2)
    levelLight3 = view.findViewById(R.id.iv_level_light_3)
    levelLight4 = view.findViewById(R.id.iv_level_light_4)
    levelLight5 = view.findViewById(R.id.iv_level_light_5)
    levelLight6 = view.findViewById(R.id.iv_level_light_6)
    levelLight7 = view.findViewById(R.id.iv_level_light_7)
    levelLight8 = view.findViewById(R.id.iv_level_light_8)
    levelLight9 = view.findViewById(R.id.iv_level_light_9)
    levelLight10 = view.findViewById(R.id.iv_level_light_10)
    starImage = view.findViewById(R.id.iv_star)
    shareButton = view.findViewById(R.id.iv_share)
    checkInView = view.findViewById(R.id.xmas2023_check_in_view)
    // The ViewStub is replaced by its layout, and the level views are looked up in that inflated
    // tree.
    view.findViewById<ViewStub>(R.id.vs_level_list).inflate()?.also {
      levelView1 = it.findViewById(R.id.xmas2023_level_view_1)
      levelView2 = it.findViewById(R.id.xmas2023_level_view_2)
      levelView3 = it.findViewById(R.id.xmas2023_level_view_3)
      levelView4 = it.findViewById(R.id.xmas2023_level_view_4)
      levelView5 = it.findViewById(R.id.xmas2023_level_view_5)
      levelView6 = it.findViewById(R.id.xmas2023_level_view_6)
      levelView7 = it.findViewById(R.id.xmas2023_level_view_7)
      levelView8 = it.findViewById(R.id.xmas2023_level_view_8)
      levelView9 = it.findViewById(R.id.xmas2023_level_view_9)
      levelView10 = it.findViewById(R.id.xmas2023_level_view_10)
    }
    // Without an activity the view models stay unset, and a later claimCheckInDay would throw.
    activity?.let {
      hintRewardViewModel = ViewModelProvider(this, BadgeListViewModelFactory(it.application, 1)).get(HintRewardViewModel::class.java)
      adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(it.application, 0)).get(AdTicketViewModel::class.java)
      ViewModelProvider(this, ServerDataViewModelFactory(it.application, 1)).get(ServerDataViewModel::class.java)
        .serverData.observe(
          viewLifecycleOwner,
          TaggedCallbackObserver(10, ServerDataCallback(this))
        )
    }
    activity?.let {
      starImage.setOnClickListener(ClickActionListener(7, this, it))
      shareButton.setOnClickListener(ClickHandler3(6, this, it))
      checkInView.listener = CheckInDayListener(it, this)
      (0..<12).forEach {
        // A light of the tree shows where it is lit: the check-in calendar.
        getCheckInLightView(it)?.setOnClickListener { scrollView.smoothScrollTo(0, checkInView.top) }
      }
      (1..<11).forEach { level ->
        getLevelView(level)?.listener = Xmas2023LevelListener(it, this)
        // Tapping a level light scrolls to the top of its matching level view.
        getLevelLightView(level)?.setOnClickListener {
          getLevelView(level)?.let { levelView -> scrollView.smoothScrollTo(0, levelView.top) }
        }
      }
    }
    with(Xmas2023SaveInfo.saveInfo) {
      // The guide records itself as shown, so it opens once.
      if (!shownGuideDialog) {
        XmasGuideDialogFragment().apply {
          isCancelable = false
          arguments = Bundle()
        }.show(childFragmentManager, "xmas2023_guide")
      }
    }
    // The submit dialog opens only after everything is finished and only if the save data says it
    // has not been shown.
    if (isEventFinished() && !Xmas2023SaveInfo.saveInfo.shownSubmitDialog) {
      XmasSubmitFragment().apply {
        isCancelable = false
      }.show(childFragmentManager, "xmas_2023_submit")
    }
    hideLoading()
    Analytics.logEvent("ChristmasEvent_show")
  }

  /**
   * Update callback of lightAnimator: only activated, i.e. checked, lights take the animated
   * alpha; the others keep theirs.
   */
  private fun animator(animation: ValueAnimator) {
    val alpha = animation.animatedValue as Float
    (0..<12).forEach {
      val light = getCheckInLightView(it) ?: return@forEach
      if (light.isActivated) {
        light.alpha = alpha
      }
    }
  }

}
