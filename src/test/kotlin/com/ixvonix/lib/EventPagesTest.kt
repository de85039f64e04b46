package com.ixvonix.lib

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norsalix.art.activity.ContentServerRule
import com.norsalix.art.activity.FinishSteps
import com.norsalix.art.activity.FinishSteps.byText
import com.norsalix.art.activity.FinishSteps.views
import com.norsalix.art.activity.MainScreenSteps.idleUntil
import com.norsalix.art.activity.MainScreenSteps.openEvent
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.activity.MainScreenSteps.openTab
import com.norsalix.art.activity.MainScreenSteps.touch
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.VotingFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.EventItemList
import com.norsalix.art.model.FuriousRacingEventInfo
import com.norsalix.art.model.Xmas2023SaveInfo
import com.norsalix.art.view.EasterTaskView
import com.norsalix.art.view.EventTaskView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The events tab's pages, each opened by tapping its entry: they open in their period and show the server's pictures. */
@RunWith(RobolectricTestRunner::class)
class EventPagesTest {

    @get:Rule val content = ContentServerRule()
    private val samples = listOf("sample_sun", "sample_flower", "sample_house")

    @Test
    fun votePageCountsAVoteAndListsItsPictures() {
        val page = openEvent(openMainScreen(), "national_puppy_day", "voting") as VotingFragment
        idleUntil { page.rvTaskList.adapter!!.itemCount == 3 }
        assertEquals(3, page.rvTaskList.adapter!!.itemCount)

        page.votingItemViewA.voteButton.performClick()
        idleUntil { page.votingItemViewA.countView.text.toString() == "13 votes" }
        assertEquals(listOf("votes/cat"), content.server.posted().map { it.path })
        assertEquals("13 votes", page.votingItemViewA.countView.text.toString())
        assertEquals("Voted", page.votingItemViewB.voteButton.text.toString())
    }

    @Test
    fun stPatricksPageOpensInItsPeriodWithTheServersPictures() {
        val page = openEvent(openMainScreen(), "st_patrick_day_2023", "spd") as SpdEventFragment
        idleUntil { page.loadedTaskIds.size == 3 }
        assertEquals(samples.toSet(), page.loadedTaskIds)
        assertTrue(page.requireView().findViewById<TextView>(R.id.tv_date).text.endsWith("2099"))
    }

    @Test
    fun princessPageShowsTheServersPictures() {
        assertEquals(samples.toSet(), tiles(openEvent(openMainScreen(), "princess_event", "princess_event")))
    }

    @Test
    fun constellationsPageShowsTheServersPictures() {
        assertEquals(samples.toSet(), tiles(openEvent(openMainScreen(), "constellations_2023", "constellations")))
    }

    @Test
    fun mothersDayPageShowsTheServersPictures() {
        assertEquals(samples.toSet(), tiles(openEvent(openMainScreen(), "mothers_day_2023", "mothers_day")))
    }

    @Test
    fun mothersDayPageShowsItsDatesAndGetMoreButton() {
        val page = openEvent(openMainScreen(), "mothers_day_2023", "mothers_day").requireView()
        // start and end month/day of the event, e.g. "11/14 - 1/1"
        val dates = page.findViewById<TextView>(R.id.tv_date).text.toString()
        assertTrue(dates, dates.matches(Regex("""\d{1,2}/\d{1,2} - \d{1,2}/\d{1,2}""")))
        assertEquals("Get more hearts", page.findViewById<TextView>(R.id.iv_get_more_hearts).text.toString())
    }

    @Test
    fun moviePageOpensTheServersPictures() {
        val main = openMainScreen()
        val third = openEvent(main, "movie_event", "movie_event").requireView().findViewById<View>(R.id.bg_movie3)
        idleUntil { third.hasOnClickListeners() }
        touch(third)
        assertEquals("sample_house", shadowOf(main).nextStartedActivity.getStringExtra(PaintingTaskActivity.EXTRA_ID))
    }

    /**
     * The racing page's tiles show its list's pictures; a tile's picture painted to the end counts: the finish shows the racing dialog.
     * Native graphics give it a sandbox of its own: the app keeps each picture's load for its process's life, and the Easter
     * tile's case leaves sample_sun's load tied to its own app data, which is gone when this case paints that picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun racingPageCountsAPicturePaintedToTheEnd() {
        val main = openMainScreen()
        val racing = openEvent(main, "furious_racing_event", "furious_racing_event") as FuriousRacingEventFragment
        val tiles = listOf(racing.taskView1, racing.taskView2, racing.taskView3)
        idleUntil { tiles.all { it.taskBrief != null } }
        assertEquals(samples, tiles.map { it.taskBrief?.id })

        touch(racing.taskView1)
        val painting = Robolectric.buildActivity(PaintingTaskActivity::class.java, FinishSteps.waitFor { FinishSteps.started() }).setup().get()
        assertEquals("sample_sun", painting.intent.getStringExtra(PaintingTaskActivity.EXTRA_ID))
        val finish = FinishSteps.paintToTheEnd(painting)
        idleUntil { finish.supportFragmentManager.findFragmentByTag("furious_racing_event_finish") != null }
        assertTrue(finish.supportFragmentManager.findFragmentByTag("furious_racing_event_finish") is FuriousRacingDialog)
        assertEquals(setOf("sample_sun"), FuriousRacingEventInfo.furiousRacingEventInfo.finishedTaskIdSet)
    }

    @Test
    fun easterPageShowsTheServersPictures() {
        val easter = openEvent(openMainScreen(), "easter_2023", "easter")
        val tiles = listOf(R.id.easter_task_1, R.id.easter_task_2, R.id.easter_task_3)
            .map { easter.requireView().findViewById<EasterTaskView>(it) }
        idleUntil { tiles.all { it.taskBrief != null } }
        assertEquals(samples, tiles.map { it.taskBrief?.id })
    }

    /** A tile of the Easter page opens its picture's detail. */
    @Test
    fun easterTileOpensItsPictureDetail() {
        val easter = openEvent(openMainScreen(), "easter_2023", "easter")
        val tile = easter.requireView().findViewById<EasterTaskView>(R.id.easter_task_1)
        idleUntil { tile.taskBrief != null }

        tile.requestRectangleOnScreen(Rect(0, 0, tile.width, tile.height), true)
        touch(tile)
        idleUntil { easter.childFragmentManager.findFragmentByTag("task_detail_dialog") != null }
        val detail = easter.childFragmentManager.findFragmentByTag("task_detail_dialog") as TaskDetailDialog
        assertEquals(tile.taskBrief!!.id, detail.requireArguments().getString(TaskDetailDialog.EXTRA_ID))
    }

    /** The swim page shows a card for each of the event's pictures, locked until unlocked. */
    @Test
    fun swimPageShowsTheEventsPicturesAsLockedCards() {
        val page = openEvent(openMainScreen(), "swim_event", "swim_event") as SwimEventFragment
        idleUntil { page.pendingCards.size == 3 }

        // the event's three pictures, none unlocked yet
        for (card in listOf(page.card1, page.card2, page.card3)) {
            assertEquals(View.VISIBLE, card.findViewById<View>(R.id.iv_lock).visibility)
            assertEquals(View.GONE, card.findViewById<View>(R.id.iv_border).visibility)
        }
    }

    /** Swim's "Get more shells" opens a main screen whose home tab comes up (its popups after the first screen's guide). */
    @Test
    fun swimGetMoreOpensAWorkingMainScreen() {
        val main = openMainScreen()
        touch(byText(openEvent(main, "swim_event", "swim_event").requireView(), "Get more shells"))
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PaintingTaskListActivity::class.java.name, started.component!!.className)
        val next = Robolectric.buildActivity(PaintingTaskListActivity::class.java, started).setup().get()
        idleUntil(2_000) { false }
        assertTrue(next.currentFragment is PaintingTaskListContainerFragment && next.currentFragment!!.isResumed)
    }

    /** A tile of the puzzle event's page opens the tile's picture. */
    @Test
    fun puzzleTileOpensItsPicture() {
        val main = openMainScreen()
        val page = openEvent(main, "puzzle_garden", "puzzle_event") as PuzzleEventDialogFragment
        idleUntil { page.puzzleEventTask1.taskBrief != null }

        touch(page.puzzleEventTask1)
        val picture = page.puzzleEventTask1.taskBrief!!.id
        assertEquals(picture, shadowOf(main).nextStartedActivity.getStringExtra(PaintingTaskActivity.EXTRA_ID))
    }

    /** The card event's history follows each new event list: a list that drops an event drops its row, and the next load of that list leaves the rows as they are. */
    @Test
    fun eventHistoryFollowsListsThatDropEvents() {
        val card = openEvent(openMainScreen(), "card_spring", "card_event")
        ClickDispatcher5(card, 24).onClick(card.requireView()) // the history's opener: no view of the card page is wired to it
        val history = FinishSteps.waitFor { card.childFragmentManager.findFragmentByTag("card_event_history") as EventHistoryFragment? }
        idleUntil { history.adapter.items.isNotEmpty() }
        val events = AdListenerHolder.eventInfoRepository.value.liveData
        val loaded = events.value!!
        val all = loaded.data!!.allEventList
        try {
            for (shown in listOf(all - all[1], all - all[1])) {
                events.value = Resource(LoadState.SUCCESS, EventItemList(shown), null)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                val rows = views(history.rvCardEventList).filter { it.id == R.id.tv_title }.map { (it as TextView).text.toString() }
                assertTrue(rows.size > 2)
                assertEquals(shown.take(rows.size).map { it.name ?: it.id }, rows)
            }
        } finally {
            events.value = loaded
        }
    }

    /** After Christmas, the Events tab's reminder of 50 pictures' unclaimed levels (1, 5 and 8) grants their hints and ad tickets. */
    @Test
    fun remainingChristmasRewardsReachTheBalances() {
        Xmas2023SaveInfo.saveInfo.finishTaskIdSet.addAll((1..50).map { "task_$it" })
        val main = openMainScreen()
        idleUntil(1000) { false }
        val hints = HintCounterHolder.count()
        val tickets = AdTicketStore.getTicketCount()
        val events = openTab(main, R.id.tab_event)
        idleUntil { events.childFragmentManager.findFragmentByTag("xmas2023_remaining_reward")?.isResumed == true }

        assertEquals(hints + 4, HintCounterHolder.count())
        assertEquals(tickets + 1 + 3, AdTicketStore.getTicketCount())
    }

    /** The pictures of the page's tiles, once they arrive. */
    private fun tiles(page: Fragment): Set<String> {
        fun ids() = views(page.requireView()).filterIsInstance<EventTaskView>().mapNotNull { it.taskBrief?.id }
        idleUntil { ids().size == 3 }
        return ids().toSet()
    }
}
