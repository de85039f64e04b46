/*
 * Builds three event views in a plain activity and checks what they show and report. The voting
 * item reads its name, preview and type from XML attributes, and hands the type to its listener on
 * a vote. The Christmas check-in cell, once its day is checked, shows the mark and ignores clicks.
 * The Easter cell's state follows today's month and the dates stored in preferences.
 */
package com.norsalix.art.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixvonix.lib.ContextRef
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Xmas2023CheckInDay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EventViewsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun votingItemShowsItsAttributesAndReportsItsTypeOnVote() {
        // Attributes are given as a layout would pass them, and the name is a string resource
        // reference that the view resolves to its text.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.votingItemName, "@string/vote")
            .addAttribute(R.attr.votingItemPreview, "@drawable/img_placeholder")
            .addAttribute(R.attr.votingItemType, "cat")
            .build()
        val view = VotingItemView(activity, attrs)
        val votes = mutableListOf<String>()
        view.listener = object : VotingItemView.OnVoteListener {
            override fun onVote(position: Int, type: String) { votes += type }
        }

        assertEquals("Vote", view.findViewById<TextView>(R.id.tv_voting_item_name).text.toString())
        // The vote reports the type attribute cat, not the displayed name.
        view.findViewById<View>(R.id.tv_voting_item_vote).performClick()
        assertEquals(listOf("cat"), votes)
    }

    @Test
    fun checkedXmasDayShowsItsMarkAndTakesNoMoreClicks() {
        ContextRef.contextRef = WeakReference(activity.applicationContext)
        // The cell is index 10, and the model day at the same index is marked checked before the
        // view is built, so the view starts in its checked state.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.checkInDayIndex, "10").build()
        // Dec 24 is one of the last two days: its cell shows all three rewards
        val day = Xmas2023CheckInDay.getDayByIndex(10)
        day.setChecked(activity)
        val view = Xmas2023CheckInDayView(activity, attrs)
        val clicks = mutableListOf<String>()
        view.listener = object : Xmas2023CheckInDayView.OnCheckInDayClickListener {
            override fun onDayClick(checkInDay: Xmas2023CheckInDay) { clicks += "day" }
            override fun onRemedyClick(checkInDay: Xmas2023CheckInDay) { clicks += "remedy" }
            override fun onAdClick(checkInDay: Xmas2023CheckInDay) { clicks += "ad" }
        }

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_checked).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_icon_2).visibility)
        // Once checked, a click calls none of the three listener methods.
        view.performClick()
        assertEquals(emptyList<String>(), clicks)
    }

    @Test
    fun easterDayIsMissedUntilItsDateIsStoredThenCheckedIn() {
        // the cell stands for March 1
        val view = EasterCheckInDayView(activity, null)
        val changes = mutableListOf<Boolean>()
        view.listener = object : EasterCheckInDayView.CheckInListener {
            override fun onCheckInChanged(view: EasterCheckInDayView, checked: Boolean) { changes += checked }
        }
        val text = view.findViewById<TextView>(R.id.tv_text)
        // Calendar months start at 0, so this branch runs only in January and February, while
        // March 1 is still ahead.
        if (Calendar.getInstance().get(Calendar.MONTH) < Calendar.MARCH) {
            // a future day stays locked and shows its date
            assertEquals(3, view.status)
            assertEquals("3/1", text.text.toString())
            return
        }
        // From March on, with no stored date, the day counts as missed: status 0, the make-up
        // label and the ad icon.
        assertEquals(0, view.status)
        assertEquals("Make up", text.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_ad).visibility)
        view.performClick()

        // Stores the cell's own date under this key in misc_prefs, and refresh re-reads it, so the
        // cell turns checked.
        activity.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
            .putStringSet("pref2023EasterCheckInDateSet", setOf(view.date)).commit()
        view.refresh()
        assertEquals(1, view.status)
        assertEquals("Checked in", text.text.toString())
        view.performClick()
        // Over the two clicks, one before and one after the date was stored, the listener received
        // a single change, false.
        assertEquals(listOf(false), changes)
    }
}
