/*
 * Shows the event tab as two horizontal lists of events. Tapping an event opens its own dialog or
 * fragment, or for scratchcards starts an activity. After the view is built, and again each time
 * an opened event dialog is dismissed, showGuideDialogs runs. It first offers reminder dialogs for
 * unclaimed scratchcard or Xmas2023 level rewards. Only when neither reminder shows does it pick
 * the newest recent card, puzzle or badge event whose guide is unseen and offer that guide. Acting
 * on a guide looks its event id up in items and opens it through openEventDialog, and the view
 * model's events are observed for as long as the view lives.
 */
package com.ixvonix.lib

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.ScratchcardEventActivity
import com.norsalix.art.activity.fragment.ValentinesDayFragment
import com.norsalix.art.activity.fragment.VotingFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.Event
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventType
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.Xmas2023Level
import com.norsalix.art.view.LoadingView

class EventListFragment : Fragment() {
    lateinit var scrollView: ScrollView
    lateinit var cardEventContainer: ConstraintLayout
    lateinit var cardEventList: RecyclerView
    lateinit var cardEventFirstContainer: ConstraintLayout
    /**
     * Nullable and bound with a safe call, so a layout without this icon still binds.
     */
    private var cardEventMoreIcon: AppCompatImageView? = null
    lateinit var themeEventContainer: ConstraintLayout
    private lateinit var themeEventList: RecyclerView
    lateinit var loadingView: LoadingView


    lateinit var cardEventAdapter: CardEventListAdapter
    lateinit var themeEventAdapter: ThemeEventListAdapter
    private lateinit var eventListViewModel: EventListViewModel

    /**
     * Searched by id when a guide's action fires, so while it holds no matching item the guide's
     * action opens nothing.
     */
    @JvmField val items = arrayListOf<EventItem>()

    /**
     * Reminders win over guides: any reminder shown here ends the call, and at most one guide is
     * shown per call, chosen as the kind whose unseen event started latest within the last 30
     * days.
     */
    private fun showGuideDialogs() {
        val activity = getActivity() ?: return
        // When the fragment was opened with a navigation target in its arguments, no reminder or
        // guide is shown, so they don't cover the page being moved to.
        if (arguments?.getString("key_move_to_subpage_key") != null || arguments?.getString(
                "targetValue"
            ) != null
        ) {
            return
        }
        // Counts the reminder dialogs shown in this call. Both can show in one pass; any count
        // above zero stops the guide step below.
        var showRemindDialog = 0
        //show scratchcard remaining reward remind dialog
        if (ScratchcardInfo.scratchcardSaveInfo.rewardedCount > 1 && ScratchcardInfo.scratchcardSaveInfo.shownRule && !ScratchcardInfo.scratchcardSaveInfo.collectRemainingReward) {
            // Made non-cancelable so a back press or outside tap can't dismiss the reminder.
            ScratchcardRemainingRewardDialog().also {
                it.isCancelable = false
            }.show(childFragmentManager, "scratchcard_remaining_reward")
            showRemindDialog++
        }
        //show xmas2023 reward remind dialog
        if (XmasCheckInFragment.checkInActive.not() && Xmas2023Level.isCollectedRemainingReward.not()) {
            (1..10).any {
                // any stops at the first of levels 1 to 10 that exists, is complete and is not yet
                // claimed. A level that getLevel returns as null counts as having nothing pending.
                val level = Xmas2023Level.getLevel(it)
                level != null && level.isComplete && !level.isClaimed
            }.let {
                if (it) {
                    RemainingRewardDialog().also {
                        it.isCancelable = false
                    }.show(childFragmentManager, "xmas2023_remaining_reward")
                    showRemindDialog++
                }
            }
        }

        if (showRemindDialog > 0) {
            return
        }
        // The guide step is skipped both on a fresh install and once install days reach 24, so
        // guides only appear for installs between those two states.
        val LOCAL_EVENT_HAVE_SHOWN_GUIDE_DIALOG =
            PaintingApplication.isFreshInstall || PaintingApplication.getInstallDays() >= 24
        if (LOCAL_EVENT_HAVE_SHOWN_GUIDE_DIALOG) {
            return
        }
        // only events started within the last 30 days (in seconds)
        var startTime = (System.currentTimeMillis() / 1000 - 2592000)
        // Ends up holding the EventType.type of the winning kind, and stays 0 when no candidate
        // beats the 30-day cutoff.
        var tag = 0
        // For each kind, the candidate is the unseen-guide event with the latest startAt, with a
        // null startAt ranked as 0. maxByOrNull gives null when the filtered list is empty.
        val cardInEventInfo = CardEventInfo.cardInfoMap.values.toList()
            .filter { !it.cardEventSaveInfo.shownGuideDialog }.maxByOrNull {
                it.startAt ?: 0L
            }

        // Unlike cards and badges, only puzzles marked isFromServer can have their guide offered.
        val puzzleInEventInfo = PuzzleEventInfo.puzzleInfoMap.values.toList()
            .filter { it.isFromServer && !it.puzzleEventSaveInfo.shownGuideDialog }
            .maxByOrNull {
                it.startAt ?: 0L
            }
        val badgeInEventInfo = BadgeEventInfo.badgeInfoMap.values.toList()
            .filter { !it.badgeEventSaveInfo.shownGuideDialog }
            .maxByOrNull {
                it.startAt ?: 0L
            }

        // Each check must strictly beat the running startTime, which then rises to the winner's
        // start. With now at 1,000,000,000 s the cutoff is 997,408,000. A card at 998,000,000 wins
        // first, then a puzzle at 999,000,000 replaces it, and a badge at 997,500,000 loses, so
        // the puzzle guide is chosen. On equal starts the earlier check keeps it, so card beats
        // puzzle and puzzle beats badge.
        if ((cardInEventInfo?.startAt ?: 0L) > startTime) {
            tag = EventType.CARD.type
            startTime = cardInEventInfo?.startAt ?: 0L
        }

        if ((puzzleInEventInfo?.startAt ?: 0L) > startTime) {
            tag = EventType.PUZZLE.type
            startTime = puzzleInEventInfo?.startAt ?: 0L
        }

        if ((badgeInEventInfo?.startAt ?: 0L) > startTime) {
            tag = EventType.BADGE.type
            startTime = badgeInEventInfo?.startAt ?: 0L
        }

        if (startTime == 0L) {
            return
        }

        // Only the winning kind is handled. The guide shows only if the event has an id and
        // checkGuideDialogImageLoaded reports true through its callback; otherwise nothing happens
        // in this call.
        when (tag) {
            EventType.CARD.type -> {
                cardInEventInfo?.run {
                    id?.let { eventId ->
                        this.checkGuideDialogImageLoaded(activity) { loaded ->
                            if (loaded) {
                                CardEventDialog.newGuide(eventId)
                                    .also {
                                        // The guide's action opens the same event by id, through
                                        // the lookup in items.
                                        it.listener = object : CardEventDialog.Callback {
                                            override fun onAction() {
                                                openEventDialog(eventId)
                                            }
                                        }
                                    }.run {
                                        // isAdded is tested inside the callback, so if the
                                        // fragment is no longer attached when the result arrives,
                                        // nothing is shown or recorded. The guide is recorded as
                                        // shown only after show is called.
                                        if (this@EventListFragment.isAdded) {
                                            show(this@EventListFragment.childFragmentManager, "card_event_guide")
                                            EventType.CARD.recordShownGuideDialog()
                                        }
                                    }
                            }
                        }
                    }
                }
            }
            EventType.PUZZLE.type -> {
                puzzleInEventInfo?.run {
                    id?.let { eventId ->
                        this.checkGuideDialogImageLoaded(activity) { loaded ->
                            if (loaded) {
                                PuzzleEventGuideDialog.PuzzleEventGuideFactory.newInstance(eventId)
                                    .also {
                                        // Closing the puzzle guide is treated as its action and
                                        // opens the puzzle event.
                                        it.guideListener = object : PuzzleEventGuideDialog.GuideListener {
                                            override fun onGuideClosed() {
                                                openEventDialog(eventId)
                                            }
                                        }
                                    }.run {
                                        if (this@EventListFragment.isAdded) {
                                            show(this@EventListFragment.childFragmentManager, "puzzle_event_guide")
                                            EventType.PUZZLE.recordShownGuideDialog()
                                        }
                                    }
                            }

                        }
                    }
                }
            }
            EventType.BADGE.type -> {
                badgeInEventInfo?.run {
                    id?.let { eventId ->
                        this.checkGuideDialogImageLoaded(activity) { loaded ->
                            if (loaded) {
                                val dialog = BadgeEventDialog.Factory.newGuide(eventId).also {
                                    // The badge guide gets a GuideEventCallback that holds this
                                    // fragment and the event id, rather than an inline listener
                                    // like the other two kinds.
                                    it.listener = GuideEventCallback(this@EventListFragment, eventId)
                                }
                                if (this@EventListFragment.isAdded) {
                                    dialog.show(this@EventListFragment.childFragmentManager, "badge_event_guide")
                                    EventType.BADGE.recordShownGuideDialog()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** Opens the listed event of the id, as a guide's button does; an id not listed opens nothing. */
    fun openEventDialog(eventId: String) {
        items.firstOrNull { it.id == eventId }?.let { openEventDialog(it, "guide") }
    }

    /**
     * from is passed on to most event screens as their source. The two guide callbacks pass
     * "guide" and the list clicks pass "event".
     */
    fun openEventDialog(eventItem: EventItem, from: String) {
        val activity = getActivity() ?: return
        // The branches are tried in order and the first match wins: specific Event values first,
        // then the generic card, puzzle, badge and scratchcard types. An item matching none of
        // them opens nothing.
        when {
            eventItem.event == Event.PRINCESS_EVENT -> {
                val princessEventDialog = PrincessEventDialog.Factory.newInstance(eventItem, from)
                // Each event dialog re-runs showGuideDialogs on dismiss, so closing one event can
                // bring up a reminder or the next unseen guide.
                princessEventDialog.dismissListener = object : BaseDialogFragment.DismissListener {
                    override fun onDismiss() {
                        showGuideDialogs()
                    }
                }
                // Event screens go on the activity's fragment manager, while reminders and guides
                // go on this fragment's child manager.
                princessEventDialog.show(activity.supportFragmentManager, "princess_event")
            }

            eventItem.event == Event.FURIOUS_RACING_EVENT -> {
                val furiousRacingEventDialog = FuriousRacingEventFragment.Factory.newInstance(eventItem, from)
                furiousRacingEventDialog.dismissListener = object : BaseDialogFragment.DismissListener {
                    override fun onDismiss() {
                        showGuideDialogs()
                    }
                }

                furiousRacingEventDialog.show(activity.supportFragmentManager, "furious_racing_event")
            }

            eventItem.event == Event.MOVIE_EVENT -> {
                MovieUnlockFragment().apply {
                    isCancelable = false
                    arguments = Bundle().apply { putString("from", from) }
                }.also { movieEventDialog ->
                    movieEventDialog.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                    movieEventDialog.show(activity.supportFragmentManager, "movie_event")
                }
            }

            eventItem.event == Event.SWIM_EVENT -> {
                SwimEventFragment().apply {
                    isCancelable = false
                    arguments = Bundle().apply { putString("from", from) }
                }.also { swimEventDialog ->
                    swimEventDialog.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                    swimEventDialog.show(activity.supportFragmentManager, "swim_event")
                }
            }

            eventItem.event == Event.MOTHERS_DAY_2023 -> {
                MothersDayFragment.Factory.newInstance(eventItem, from).also { it ->
                    it.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "mothers_day")
            }

            eventItem.event == Event.CONSTELLATIONS_2023 -> {
                ConstellationsFragment.newInstance(eventItem, from).also { ConstellationsActions ->
                    ConstellationsActions.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "constellations")
            }

            eventItem.event == Event.EASTER_2023 -> {
                EasterEventFragment.newInstance(eventItem, from).also { it ->
                    it.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "easter")
            }

            eventItem.event == Event.ST_PATRICK_DAY_2023 -> {
                SpdEventFragment().also { spdEventDialog ->
                    spdEventDialog.isCancelable = false
                    // This screen gets an empty Bundle, so from is not passed to it.
                    spdEventDialog.arguments = Bundle()
                    spdEventDialog.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "spd")
            }

            eventItem.event == Event.NATIONAL_PUPPY_DAY -> {
                // This branch and the two after it pass the fixed source "event" instead of from.
                VotingFragment.newInstance("event").also { it ->
                    it.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "voting")
            }

            eventItem.event == Event.VALENTINES_DAY_2023 -> {
                ValentinesDayFragment().also { it ->
                    it.isCancelable = false
                    it.arguments = Bundle().apply { putString("from", "event") }
                    it.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "valentines")
            }

            eventItem.event == Event.XMAS_JOURNEY_2022 -> {
                XmasJourneyDialog().also {
                    it.isCancelable = false
                    it.arguments = Bundle().apply { putString("from", "event") }
                    it.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "journey")
            }

            eventItem.type == EventType.CARD.type -> {
                // A card item whose id CardEventInfo.getEvent doesn't return leaves the method
                // without opening anything. The puzzle and badge branches below guard their ids
                // the same way.
                CardEventInfo.getEvent(eventItem.id) ?: return
                CardEventDialog2.Factory.create(eventItem, from).also { cardEventDialog ->
                    cardEventDialog.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "card_event")
            }

            eventItem.type == EventType.PUZZLE.type -> {
                PuzzleEventInfo.getEvent(eventItem.id) ?: return
                PuzzleEventDialogFragment.Factory.create(eventItem, from).also { puzzleEventDialog ->
                    puzzleEventDialog.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "puzzle_event")
            }

            eventItem.type == EventType.BADGE.type -> {
                BadgeEventInfo.getEvent(eventItem.id) ?: return
                BadgeEventFragment.newInstance(eventItem, from).also { badgeEventDialog ->
                    badgeEventDialog.dismissListener = object : BaseDialogFragment.DismissListener {
                        override fun onDismiss() {
                            showGuideDialogs()
                        }
                    }
                }.show(activity.supportFragmentManager, "badge_event")
            }

            eventItem.type == EventType.SCRATCHCARD.type -> {
                // Scratchcards open as a separate activity and have no dismiss listener, so
                // returning from it doesn't re-run showGuideDialogs.
                this@EventListFragment.startActivity(
                    Intent(activity, ScratchcardEventActivity::class.java)
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_event, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared sourceTab makes the next creation log "tab" unless a caller sets it
        // again first.
        sourceTab = null
    }

    override fun onResume() {
        super.onResume()
        // requires the view model to be set up already
        eventListViewModel.let { _ ->
            EventListViewModel.refreshEventTasks()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity nothing is bound, no guide runs and the view model is never created.
        val activity = getActivity() ?: return

        scrollView = view.findViewById(R.id.scroll_view)
        cardEventContainer = view.findViewById(R.id.cl_card_event_container)
        cardEventList = view.findViewById(R.id.rv_card_event_list)
        cardEventFirstContainer = view.findViewById(R.id.cl_card_event_first_container)
        cardEventMoreIcon = view.findViewById(R.id.iv_card_event_more)
        themeEventContainer = view.findViewById(R.id.cl_theme_event_container)
        themeEventList = view.findViewById(R.id.rv_theme_event_list)
        loadingView = view.findViewById(R.id.loading)


        // Both adapters open the tapped item with source "event", then log its id under the same
        // event name, so the two lists can't be told apart in that log.
        cardEventAdapter = CardEventListAdapter(activity)
        cardEventAdapter.clickListener = object : CardEventListAdapter.OnEventClickListener {
            override fun onEventClick(eventItem: EventItem) {
                openEventDialog(eventItem, "event")
                Analytics.logEvent(
                    Bundle().apply { putString("eventName", eventItem.id) },
                    "EventPage_Event_onClick"
                )
            }
        }
        cardEventList.adapter = cardEventAdapter
        // A one-span GridLayoutManager in horizontal orientation lays the events out as a single
        // scrolling row.
        cardEventList.layoutManager = GridLayoutManager(activity, 1).apply { orientation = RecyclerView.HORIZONTAL }

        cardEventMoreIcon?.setOnClickListener {
        }

        themeEventAdapter = ThemeEventListAdapter(activity)
        themeEventAdapter.clickListener = object : ThemeEventListAdapter.OnEventClickListener {
            override fun onEventClick(eventItem: EventItem) {
                openEventDialog(eventItem, "event")
                Analytics.logEvent(
                    Bundle().apply { putString("eventName", eventItem.id) },
                    "EventPage_Event_onClick"
                )
            }
        }
        themeEventList.adapter = themeEventAdapter
        themeEventList.layoutManager =
            GridLayoutManager(activity, 1).apply { orientation = RecyclerView.HORIZONTAL }

        // Logs sourceTab, or "tab" when no caller has set it.
        Analytics.logEvent(
            Bundle().apply { putString("from", sourceTab ?: "tab") },
            "TabEventPage_onCreate"
        )
        // Runs before the view model is created, so the first reminder and guide choice doesn't
        // wait on the view model's events.
        showGuideDialogs()
        val parentActivity = getActivity() ?: return
        // The factory gets the application plus an extra argument of 1. Scoping to this fragment
        // lets the same view model survive configuration changes.
        eventListViewModel =
            ViewModelProvider(this, AdTicketViewModelFactory(parentActivity.application, 1)).get(EventListViewModel::class.java)
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so
        // ObserverDispatcher only acts while the bound views exist.
        eventListViewModel.events.observe(viewLifecycleOwner, ObserverDispatcher(this, 10))
    }

    companion object {
        /**
         * Shared across instances through the companion. It is read when the view is created and
         * cleared in onDestroy.
         */
        @JvmField
        var sourceTab: String? = null

        @JvmField
        var sourcePage: String? = null
    }
}
