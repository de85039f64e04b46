/*
 * Exercises the event models' rules on plain objects: date windows, badge progress, scratchcards,
 * the card lottery, constellations, daily check-in and the princess hearts. Several of these keep
 * their progress outside the object, so a new object with the same id sees what an earlier one
 * recorded. setUp points ContextRef at the test application before each case so that storage has a
 * context. Times are seconds taken once per instance from the wall clock and shifted by an hour or
 * a minute, so the outcomes do not depend on the run date.
 */
package com.norsalix.art.model

import com.ixvonix.lib.CheckInDate
import com.ixvonix.lib.ConstellationType
import com.ixvonix.lib.ContextRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class EventRulesTest {

    /**
     * The value is in seconds, the unit startAt and endAt must share. With milliseconds, now +
     * 3600 would be read as long past.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        ContextRef.contextRef = WeakReference(RuntimeEnvironment.getApplication())
    }

    @Test
    fun anEventRunsOnlyInsideItsDateWindow() {
        // Three windows around now: one wholly ahead gives NOT_START, one straddling gives
        // IN_PROGRESS and one wholly behind gives END.
        assertEquals(EventState.NOT_START, EventItem(id = "e", startAt = now + 3600, endAt = now + 7200).eventState)
        assertEquals(EventState.IN_PROGRESS, EventItem(id = "e", startAt = now - 3600, endAt = now + 3600).eventState)
        assertEquals(EventState.END, EventItem(id = "e", startAt = now - 7200, endAt = now - 3600).eventState)
        // an open end never ends; a card event collects only inside a full window
        assertEquals(EventState.IN_PROGRESS, EventItem(id = "e", startAt = now - 3600).eventState)
        assertTrue(CardEventInfo(id = "c", startAt = now - 3600, endAt = now + 3600).isEnableCollecting)
        assertFalse(CardEventInfo(id = "c", startAt = now - 7200, endAt = now - 3600).isEnableCollecting)
        assertFalse(CardEventInfo(id = "c", startAt = now - 3600).isEnableCollecting)
    }

    @Test
    fun aBadgeEventsProgressComesFromItsStoredStateInANewCopy() {
        val first = BadgeEventInfo(id = "badge_x", startAt = now - 60, endAt = now + 60)
        // Progress is judged against the listed tasks: with a and b listed and only a done, the
        // event is not finished.
        first.updateTaskIdList(listOf("a", "b"))
        first.recordTaskDone("a")
        assertFalse(first.isFinishedAllTasks)

        // the server's next copy of the event reads what the user did from preferences
        val again = BadgeEventInfo(id = "badge_x", startAt = now - 60, endAt = now + 60)
        assertEquals(setOf("a"), again.badgeEventSaveInfo.finishedTaskIdSet)
        again.recordTaskDone("b")
        assertTrue(again.isFinishedAllTasks)
        // A badge event that was never given a task list does not count as finished.
        assertFalse(BadgeEventInfo(id = "badge_y").isFinishedAllTasks)
    }

    @Test
    fun aScratchedPrizeIsCountedAndRedeemedOnce() {
        // Takes the card at index 4, and the reward type queued before scratching is the one the
        // scratch must hand out.
        val card = ScratchcardInfo.getRewardList()[4]
        val next = ScratchcardInfo.nextScratchRewardType

        // recordScratched returns the card with its reward set, and the stored rewarded count
        // becomes 1.
        val scratched = ScratchcardInfo.recordScratched(card.index)!!
        assertEquals(next, scratched.rewardType)
        assertEquals(1, ScratchcardInfo.scratchcardSaveInfo.rewardedCount)
        // scratching the same card again changes nothing
        ScratchcardInfo.recordScratched(card.index)
        assertEquals(1, ScratchcardInfo.scratchcardSaveInfo.rewardedCount)
        // The object returned by the first scratch still holds the same reward type.
        assertEquals(next, scratched.rewardType)

        // Redeeming returns true only the first time, and the card stays marked redeemed.
        assertTrue(ScratchcardInfo.recordRedeemed(card.index))
        assertFalse(ScratchcardInfo.recordRedeemed(card.index))
        assertTrue(ScratchcardInfo.isRedeemed(card.index))
    }

    @Test
    fun theCardLotterySpendsItsPropsOnOneLockedPictureAtATime() {
        val pictures = listOf("p1", "p2").map { PaintingTaskBrief(id = it) }
        val event = CardEventInfo(id = "card_x", startAt = now - 60, endAt = now + 60, resList = pictures, lotteryPropsNum = 3)
        // 5 props at 3 per draw: the first draw leaves 2, which is too few for a second.
        event.addItem(5)

        val first = event.unlockRandomTask()!!
        assertEquals(2, event.cardEventSaveInfo.itemCount)
        assertEquals(listOf(first), event.cardEventSaveInfo.unlockedTaskIdList)
        // too few props: nothing is spent or unlocked
        assertEquals(null, event.unlockRandomTask())
        assertEquals(2, event.cardEventSaveInfo.itemCount)

        // 2 + 4 = 6 props: this draw spends 3 and leaves 3, and it can only pick the picture not
        // yet unlocked.
        event.addItem(4)
        val second = event.unlockRandomTask()!!
        assertTrue(second != first)
        assertTrue(event.isAllUnlocked)
        // nothing left to win keeps the props
        assertEquals(null, event.unlockRandomTask())
        // A new object with the same id reads back 3, so the count survives outside the object.
        assertEquals(3, CardEventInfo(id = "card_x").cardEventSaveInfo.itemCount)
    }

    @Test
    fun aConstellationIsRedeemedOnceWithItsStars() {
        val info = ConstellationInfo.constellationInfo
        // Starts from REDEEM_STAR_COUNT + 100 stars, so one redeem leaves exactly 100.
        info.addStar(ConstellationInfo.REDEEM_STAR_COUNT + 100)

        assertTrue(info.redeem(ConstellationType.LEO))
        assertEquals(100, info.starCount)
        assertTrue(info.isRedeemed(ConstellationType.LEO))
        // redeemed already, or too few stars: nothing is spent
        info.addStar(ConstellationInfo.REDEEM_STAR_COUNT)
        assertFalse(info.redeem(ConstellationType.LEO))
        assertEquals(ConstellationInfo.REDEEM_STAR_COUNT + 100, info.starCount)
        assertTrue(info.redeem(ConstellationType.ARIES))
        assertFalse(info.redeem(ConstellationType.TAURUS))
        assertEquals(100, info.starCount)
        assertFalse(info.isAllRedeemed())
    }

    @Test
    fun aCheckInDayCountsOnceOnTheServersDate() {
        // The date is year, month and day as a Triple, and two check-ins on the same date count
        // once.
        CheckInDate.currentDate = Triple(2022, 12, 20)
        CheckInDate.checkIn()
        CheckInDate.checkIn()
        assertEquals(1, CheckInDate.checkInCount())
        assertTrue(CheckInDate.isCheckedInToday())
        // the server's next day is a new day, whatever the device says
        CheckInDate.currentDate = Triple(2022, 12, 21)
        assertFalse(CheckInDate.isCheckedInToday())
        CheckInDate.checkIn()
        assertEquals(2, CheckInDate.checkInCount())
    }

    @Test
    fun thePrincessStartSpendsItsHeartsOnOneLockedPicture() {
        // 350 hearts at 300 per draw: one draw leaves 50, which is too few for a second.
        val event = PrincessEventInfo(taskIdList = mutableListOf("p1", "p2"), heartCount = 350)
        val first = event.unlockRandomTask(300)!!
        assertEquals(50, event.heartCount)
        assertEquals(listOf(first), event.unlockedTaskIdList)
        // too few hearts: nothing is spent; bought pictures unlock all
        assertEquals(null, event.unlockRandomTask(300))
        assertEquals(50, event.heartCount)
        // unlockAll spends no hearts and marks every picture unlocked.
        event.unlockAll()
        assertTrue(event.isAllUnlocked)
    }

    @Test
    fun aConstellationsPictureIsTheEventListsPictureAtItsPlace() {
        // A constellation's picture is the list entry at its place: ARIES takes the first id,
        // TAURUS the second, and PISCES, beyond the end of the list, gets null.
        ConstellationInfo.constellationInfo.updateTaskIdList(listOf("t_aries", "t_taurus"))
        assertEquals("t_taurus", ConstellationType.TAURUS.taskId)
        assertEquals(null, ConstellationType.PISCES.taskId)
        assertEquals(ConstellationType.ARIES, ConstellationType.values().firstOrNull { it.taskId == "t_aries" })
    }
}
