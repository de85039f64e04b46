package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeListViewModelFactory
import com.ixvonix.lib.ClickDispatcher
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.ClickDispatcher4
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickDispatcher6
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.ScratchcardAdapter
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.rewardDelay
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward
import com.norsalix.art.model.VipCouponList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.view.ScratchcardScratchAreaView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The scratch card event: a row of cards, the selected one in the scratch area above. Scratching
 * a card reveals the next prize; its button hands the prize out once (hints, an ad ticket, card
 * event props, a VIP coupon, a picture). The rule panel shows on the first visit; winning the
 * year coupon opens the form that sends the user's email to the server.
 */
class ScratchcardEventActivity : BaseActivity(), ScratchcardScratchAreaView.Listener {

    lateinit var scrollView: NestedScrollView
    lateinit var scratchAreaView: ScratchcardScratchAreaView
    lateinit var adapter: ScratchcardAdapter
    lateinit var vRule: View
    lateinit var vReward: View
    lateinit var vCongratulation: View
    lateinit var etCongratulationInput: AppCompatEditText
    private lateinit var congratulationButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scratchcard_event)
        scrollView = findViewById(R.id.scroll_view)
        scratchAreaView = findViewById(R.id.scratch_area_view)
        vRule = findViewById(R.id.v_rule)
        vReward = findViewById(R.id.v_reward)
        vCongratulation = findViewById(R.id.v_congratulation)
        etCongratulationInput = findViewById(R.id.et_congratulation_input)
        congratulationButton = findViewById(R.id.tv_congratulation_button)

        val rewards = ScratchcardInfo.getRewardList()
        adapter = ScratchcardAdapter(rewards) { scratchAreaView.showReward(it) }
        findViewById<RecyclerView>(R.id.rv_scratchcard_list).also {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
        // The first card not scratched yet is selected on opening.
        adapter.selectedIndex = rewards.indexOfFirst { !ScratchcardInfo.isScratched(it.index) }.coerceAtLeast(0)
        scratchAreaView.listener = this
        rewards.getOrNull(adapter.selectedIndex)?.let { scratchAreaView.showReward(it) }

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_rule).setOnClickListener(ClickDispatcher(this, 10))
        findViewById<View>(R.id.iv_rule_close).setOnClickListener(ClickDispatcher6(this, 14))
        findViewById<View>(R.id.tv_next).setOnClickListener(ClickDispatcher2(this, 10))
        congratulationButton.setOnClickListener(ClickDispatcher4(this, 10))
        findViewById<View>(R.id.iv_congratulation_close).setOnClickListener(ClickDispatcher5(this, 15))
        findViewById<View>(R.id.tv_congratulation_submit).setOnClickListener(ActionClickListener(this, 8))
        findViewById<View>(R.id.iv_scroll_top).setOnClickListener(ClickListenerDispatcher(this, 12))
        updateCongratulationButton()

        if (!ScratchcardInfo.scratchcardSaveInfo.shownRule) {
            showRule(true)
        }
        Analytics.logEvent("HalloweenScratch_onCreate")
    }

    /** The rule panel; the first showing is remembered, so it opens by itself only once. */
    fun showRule(show: Boolean) {
        vRule.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            ScratchcardInfo.recordShownRule()
        }
    }

    fun showCongratulation() {
        vCongratulation.visibility = View.VISIBLE
    }

    /** The email form is offered once the year coupon has been won. */
    private fun updateCongratulationButton() {
        congratulationButton.visibility = if (ScratchcardInfo.getRewardList().any { ScratchcardInfo.isScratched(it.index) && it.rewardType == 8 })
            View.VISIBLE else View.GONE
    }

    /** Sends the email of the year coupon's winner; the form closes once the server has it. */
    suspend fun submitEmail(email: String) {
        val sent = withContext(Dispatchers.IO) {
            try {
                RequestManager.api.eventEmail(ScratchcardInfo.eventItem.id, email).execute().isSuccessful
            } catch (e: Exception) {
                false
            }
        }
        if (sent) {
            vCongratulation.visibility = View.GONE
            ToastHelper.makeText(this, R.string.scratchcard_event_email_sent, Toast.LENGTH_SHORT).show()
            Analytics.logEvent("HalloweenScratch_EmailSubmit_success")
        } else {
            ToastHelper.makeText(this, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show()
        }
    }

    /** Hands a scratched prize out once, then shows the card again with its button done. */
    private fun redeem(reward: ScratchcardReward, grant: () -> Unit) {
        if (!ScratchcardInfo.isScratched(reward.index) || !ScratchcardInfo.recordRedeemed(reward.index)) {
            return
        }
        grant()
        scratchAreaView.showReward(reward)
        adapter.notifyItemChanged(adapter.selectedIndex)
        vReward.visibility = View.VISIBLE
        lifecycleScope.launch { rewardDelay(this@ScratchcardEventActivity) }
        Analytics.logEvent(Bundle().apply { putInt("reward_type", reward.rewardType) }, "HalloweenScratch_Redeem")
    }

    override fun onHintClick(reward: ScratchcardReward) = redeem(reward) {
        ViewModelProvider(this, BadgeListViewModelFactory(application, 1))[HintRewardViewModel::class.java]
            .addHints(if (reward.rewardType == 1) 2 else 1)
    }

    override fun onAdTicketClick(reward: ScratchcardReward) = redeem(reward) {
        ViewModelProvider(this, AdTicketViewModelFactory(application, 0))[AdTicketViewModel::class.java].addTickets(1)
    }

    /** Coupons go to the coupon list: 0 year, 1 month, 2 week. */
    override fun onDiscountClick(reward: ScratchcardReward) = redeem(reward) {
        when (reward.rewardType) {
            8 -> VipCouponList.vipCouponList.add(0)
            9 -> VipCouponList.vipCouponList.add(1)
            10 -> VipCouponList.vipCouponList.add(2)
        }
    }

    override fun onPicClick(reward: ScratchcardReward) {
        val brief = reward.taskBrief ?: return
        ScratchcardInfo.recordRedeemed(reward.index)
        startActivity(PaintingTaskActivity.createTaskIntent(this, brief.id, "scratchcard", brief.themeKey, brief.themeName, brief.themeBrief, brief.themePreview, brief.moduleKey))
    }

    /** Props go to the card event that was collecting when the card was scratched. */
    override fun onCardEventClick(reward: ScratchcardReward) = redeem(reward) {
        val key = ScratchcardInfo.scratchcardSaveInfo.cardEventKeyMapping[reward.index]
        val event = key?.let { CardEventInfo.getEvent(it) } ?: CardEventInfo.getLastCollectingEvent()
        event?.addItem(100)
    }

    override fun onStoryClick(reward: ScratchcardReward) = redeem(reward) {}

    override fun onThanksClick() {
        findViewById<View>(R.id.tv_next).performClick()
    }

    override fun onRewardRevealed(reward: ScratchcardReward) {
        adapter.notifyItemChanged(adapter.selectedIndex)
        updateCongratulationButton()
        Analytics.logEvent(Bundle().apply { putInt("reward_type", reward.rewardType) }, "HalloweenScratch_Reward_show")
    }

    /** The email form's submit step, run in the screen's lifecycle scope. */
    class SubmitEventEmailCoroutine(
        private val email: String,
        private val activity: ScratchcardEventActivity,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.submitEmail(email)
        }
    }

    companion object {
        @JvmField
        val REQUEST_NONE = 0
    }
}
