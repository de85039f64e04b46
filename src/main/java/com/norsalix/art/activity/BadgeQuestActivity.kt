/*
 * Shows a two-tab badge screen: a ViewPager filled by BadgeQuestPagerAdapter, two tab labels whose
 * selected state follows the current page, a back icon, and two counters fed by view models. Every
 * page selection, whether from a swipe or from a tab click, goes through onPageSelected to
 * selectTab, so the highlight always tracks the pager. The hint count and the ad ticket count come
 * from LiveData observed with this activity as lifecycle owner. When the ad ticket state is
 * unlimited, the counter text is replaced by a fixed label. The adapter's category-change callback
 * closes the activity.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.BadgeListViewModelFactory
import android.os.Bundle
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.BadgeQuestPagerAdapter
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.TicketCountUpdater
import com.ixvonix.lib.ClickDispatcher4
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickDispatcher6
import com.ixvonix.lib.ObserverDispatcher
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * This is used to show badgequest.
 */
class BadgeQuestActivity : BaseActivity() {

    /**
     * These views are lateinit and assigned in onCreate after setContentView, so touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ivBack: AppCompatImageView

    lateinit var tvHintCount: AppCompatTextView
    lateinit var adTicketCountText: AppCompatTextView
    lateinit var tvTabAll: AppCompatTextView
    lateinit var tvTabCollected: AppCompatTextView

    lateinit var pager: ViewPager

    lateinit var adTicketViewModel: AdTicketViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_badge_quest)

        // Initialize views
        ivBack = findViewById(R.id.iv_back)
        tvHintCount = findViewById(R.id.tv_hint_count)
        adTicketCountText = findViewById(R.id.tv_ad_ticket_count)
        tvTabAll = findViewById(R.id.tv_tab_all)
        tvTabCollected = findViewById(R.id.tv_tab_collected)

        pager = findViewById(R.id.view_pager)

        val pagerAdapter = BadgeQuestPagerAdapter(this, supportFragmentManager)
        // When the adapter reports a category change, the activity finishes and returns to the
        // previous screen.
        pagerAdapter.categoryChangeCallback = object : BadgeQuestPagerAdapter.CategoryChangeCallback {
            override fun onCategoryChanged() {
                finish()
            }
        }
        pager.adapter = pagerAdapter

        // Add click listeners
        ivBack.setOnClickListener(ClickDispatcher6(this, 1))
        // Only page selection matters here; the scroll callbacks are left empty.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })

        // A tab click turns the pager to its page, whose selection then moves the highlight.
        tvTabAll.setOnClickListener(ClickDispatcher4(this, 2))
        tvTabCollected.setOnClickListener(ClickDispatcher5(this, 3))


        // Hint ticket
        val hintRewardViewModel: HintRewardViewModel =
            ViewModelProvider(
                this,
                BadgeListViewModelFactory(application, 1)
            )[HintRewardViewModel::class.java]
        // Because the activity is the lifecycle owner, updates arrive only while it is at least
        // started, and the observer is removed when it is destroyed.
        hintRewardViewModel.hintCount.observe(this, ObserverDispatcher(this, 1))

        // Ad ticket
        adTicketViewModel =
            ViewModelProvider(
                this,
                AdTicketViewModelFactory(application, 0)
            )[AdTicketViewModel::class.java]
        val ticketCountUpdater = TicketCountUpdater(this)
        // Each new ticket count is handed to TicketCountUpdater, which was built with this
        // activity.
        adTicketViewModel.ticketCount.observe(this) { ticketCountUpdater.invoke(it) }
        // Unlimited tickets show as such instead of a count.
        adTicketViewModel.unlimitedTicket.observe(this) { unlimited ->
            if (unlimited == true) {
                // Only a true value writes text; false or null leaves the current text as it is.
                adTicketCountText.text = getString(R.string.ad_ticket_unlimited)
            }
        }
        // The pager already starts on page 0, so this jump fires no page-selected event, and the
        // first tab is therefore highlighted directly.
        pager.setCurrentItem(0, false)
        selectTab(0)
    }

    /**
     * Position 0 selects only the All tab and 1 selects only Collected; for example, selectTab(1)
     * sets tvTabAll false and tvTabCollected true, and any other value clears both.
     */
    fun selectTab(selected: Int) {
        tvTabAll.isSelected = selected == 0
        tvTabCollected.isSelected = selected == 1
    }

    /**
     * Every touch is passed to DetectTouchUtils before normal dispatch, and the result of normal
     * dispatch is returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch(
            "bolts",
            ev
        )
        return super.dispatchTouchEvent(ev)
    }

    companion object
}
