/*
 * Shows a full-screen dialog with a list of events, loaded from a view model's LiveData.
 * onViewCreated binds the list and loading views and builds the adapter; its click listener opens
 * a dialog chosen by the item's event and logs the click. onResume observes the event list. On
 * each non-empty list it hides the loading view, diffs the items kept in eventItemMap against the
 * new list, pushes the result to the adapter, then refills the map. The observer uses the lateinit
 * views and adapter, so onViewCreated must have set them first.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.fragment.ValentinesDayFragment
import com.norsalix.art.activity.fragment.VotingFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.Event
import com.norsalix.art.model.EventItem
import com.norsalix.art.view.LoadingView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventHistoryFragment : BaseDialogFragment() {

    companion object{
        const val DEFAULT_POSITION = 0
    }

    lateinit var rvCardEventList: RecyclerView
    lateinit var loadingView: LoadingView

    /**
     * Last list shown, keyed by item id in insertion order; its values are the old side of the
     * next diff, and a repeated id keeps only the later item.
     */
    val eventItemMap = mutableMapOf<String, EventItem>()
    lateinit var adapter: EventItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card_event_history, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // The view model is scoped to this fragment, so each resume gets the same instance and
            // its current list.
            ViewModelProvider(this, AdTicketViewModelFactory(it.application, 1)).get(EventListViewModel::class.java).apply {
                eventList.observe(
                    this@EventHistoryFragment,
                    Observer { events ->
                        if (events.isNullOrEmpty()) {
                            // A null or empty list leaves the loading view showing and the adapter
                            // untouched.
                            return@Observer
                        }
                        lifecycleScope.launch {
                            // lifecycleScope runs on the main dispatcher, so tc is the main
                            // context and these withContext blocks do not change thread; the view
                            // changes and the diff all run there.
                            val tc = coroutineContext
                            withContext(tc) {
                                loadingView.isVisible = false
                                rvCardEventList.isVisible = true
                            }
                            // The old list is the map's values in insertion order, compared with
                            // the new list.
                            val diffCallback = EventDiffCallback(eventItemMap.values, events)
                            withContext(tc) {
                                // Moves are detected, so an item that only changed position is
                                // dispatched as a move rather than a remove plus an insert.
                                val diffResult = DiffUtil.calculateDiff(diffCallback, true)
                                // The adapter takes the new data before notifications are
                                // dispatched, so rebinds read the new items; for old [a, b] and
                                // new [b, c], a is removed and c is inserted.
                                adapter.update(events)
                                diffResult.dispatchUpdatesTo(adapter)
                            }
                            // The map is refilled from the new list, so it holds exactly these
                            // items, in this order, for the next diff.
                            eventItemMap.clear()
                            events.forEach {
                                eventItemMap[it.id] = it
                            }
                        }
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity the views and adapter stay unset, and a later observed list would
        // touch uninitialised fields.
        activity?: return
        rvCardEventList = view.findViewById(R.id.rv_card_event_list)
        loadingView = view.findViewById(R.id.loading)
        // The adapter is attached to the RecyclerView inside this apply, once its listener is set.
        adapter = EventItemAdapter(activity as Context).apply {
            listener = object  : EventItemAdapter.OnEventItemClickListener {
                override fun onItemClick(item: EventItem) {
                    activity?.let {
                        // Some events use a factory with the item and the "event" source. Others
                        // are built directly as non-cancelable dialogs with "from" set to "event".
                        // Each is shown under its own tag on the activity's fragment manager.
                        when(item.event) {
                            Event.PRINCESS_EVENT -> {
                                PrincessEventDialog.Factory.newInstance(item, "event").show(it.supportFragmentManager, "princess_event")
                            }
                            Event.FURIOUS_RACING_EVENT -> {
                                FuriousRacingEventFragment.Factory.newInstance(item, "event").show(it.supportFragmentManager, "furious_racing_event")
                            }
                            Event.MOVIE_EVENT -> {
                                MovieUnlockFragment().also { movieEventDialog ->
                                    movieEventDialog.isCancelable = false
                                    movieEventDialog.arguments = Bundle().apply {
                                        putString("from", "event")
                                    }
                                    movieEventDialog.show(it.supportFragmentManager, "movie_event")
                                }
                            }
                            Event.SWIM_EVENT -> {
                                SwimEventFragment().also { swimEventFragment ->
                                    swimEventFragment.isCancelable = false
                                    swimEventFragment.arguments = Bundle().apply {
                                        putString("from", "event")
                                    }
                                    swimEventFragment.show(it.supportFragmentManager, "swim_event")
                                }
                            }
                            Event.MOTHERS_DAY_2023 -> {
                                MothersDayFragment.Factory.newInstance(item, "event").show(it.supportFragmentManager, "mothers_day")
                            }
                            Event.CONSTELLATIONS_2023 -> {
                                ConstellationsFragment.newInstance(item, "event").show(it.supportFragmentManager, "constellations")
                            }
                            Event.EASTER_2023 -> {
                                EasterEventFragment.newInstance(item, "event").show(it.supportFragmentManager, "easter")
                            }
                            Event.ST_PATRICK_DAY_2023 -> {
                                SpdEventFragment().also { spdEventFragment ->
                                    spdEventFragment.isCancelable = false
                                    // This dialog gets an empty arguments bundle, with no "from"
                                    // key.
                                    spdEventFragment.arguments = Bundle()
                                    spdEventFragment.show(it.supportFragmentManager, "spd")
                                }
                            }
                            Event.NATIONAL_PUPPY_DAY -> {
                                VotingFragment.newInstance("event").show(it.supportFragmentManager, "voting")
                            }
                            Event.VALENTINES_DAY_2023 -> {
                                ValentinesDayFragment().also { valentinesDayFragment ->
                                    valentinesDayFragment.isCancelable = false
                                    valentinesDayFragment.arguments = Bundle().apply {
                                        putString("from", "event")
                                    }
                                    valentinesDayFragment.show(it.supportFragmentManager, "valentines")
                                }
                            }
                            Event.XMAS_JOURNEY_2022 -> {
                                XmasJourneyDialog().also { xmasJourneyDialog ->
                                    xmasJourneyDialog.isCancelable = false
                                    xmasJourneyDialog.arguments = Bundle().apply {
                                        putString("from", "event")
                                    }
                                    xmasJourneyDialog.show(it.supportFragmentManager, "journey")
                                }
                            }
                            else -> {
                                // Other ids open the generic card dialog only when CardEventInfo
                                // has an entry for them; otherwise the click opens nothing.
                                val cardEvent = CardEventInfo.getEvent(item.id)
                                if (cardEvent != null) {
                                    CardEventDialog2.Factory.create(item, "event").show(it.supportFragmentManager, "card_event")
                                }
                            }
                        }
                    }
                    // The click is logged even when no dialog opens or the activity is gone,
                    // because this call sits outside the activity check.
                    Analytics.logEvent(Bundle().apply {
                        putString("eventName", item.id)
                    }, "EventPage_Event_onClick")
                }

                override fun onClose() {
                    // Allows state loss, so closing still works after the activity has saved its
                    // state.
                    dismissAllowingStateLoss()
                }
            }
            rvCardEventList.adapter = this
        }
        // A one-column vertical grid, which lays items out as a plain list.
        rvCardEventList.layoutManager = GridLayoutManager(activity, 1).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    override fun clearCache() {
        // Emptying the map makes the next diff treat every incoming item as an insert.
        eventItemMap.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map is cleared with the view, so a recreated view starts diffing from an empty list.
        clearCache()
    }

}
