/*
 * Shows a feedback screen with a fixed list of options in a RecyclerView, which FeedbackAdapter
 * fills from the companion's feedbackOptions. onCreate wires the close and submit buttons to
 * listener objects and leaves submit disabled at first. sendFeedbackEmail builds a share intent
 * restricted to email apps. It starts the intent through startActivityWithDetection, which reports
 * it to the SafeDK tracker before launching, and shows a toast when nothing can handle it.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.ActionClickListener2
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.FeedbackAdapter
import com.ixvonix.lib.FeedbackOption
import com.ixvonix.lib.FeedbackSelectionListener
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.RewardNotifyView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class FeedbackActivity : BaseActivity() {

    companion object {
        /**
         * Eight options, each pairing a string resource with a flag, handed to the adapter in this
         * order.
         */
        val feedbackOptions = listOf(
            FeedbackOption(R.string.feedback_pics_not_enough, false),
            FeedbackOption(R.string.feedback_pics_not_attractive, false),
            FeedbackOption(R.string.feedback_too_many_ads, false),
            FeedbackOption(R.string.feedback_no_promotional_pics, true),
            FeedbackOption(R.string.feedback_ad_not_reward_hint, true),
            FeedbackOption(R.string.feedback_crash_anr, true),
            FeedbackOption(R.string.feedback_progress_cannot_save, true),
            FeedbackOption(R.string.feedback_others, true)
        )

        /**
         * Starts the activity after reporting the intent to the SafeDK brand safety tracker
         */
        @JvmStatic
        fun startActivityWithDetection(context: Context, intent: Intent?) {
            // The log line is written before the null check, so it appears even when nothing is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            // Context.startActivity throws ActivityNotFoundException when no app matches.
            // sendFeedbackEmail catches that to show its toast.
            context.startActivity(intent)
        }
    }

    private lateinit var optionList: RecyclerView
    lateinit var adapter: FeedbackAdapter
    lateinit var tvSubmit: AppCompatTextView
    lateinit var rewardNotify: RewardNotifyView
    private lateinit var totalCoinCount: AppCompatTextView

    fun sendFeedbackEmail(subject: String, text: String) {
        // This mailto intent serves only as the selector below.
        val emailIntent = Intent().apply {
            action = Intent.ACTION_SENDTO
            data = Uri.parse("mailto:") // only email apps should handle this
        }

        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app.example"))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            // With the selector, Android resolves the intent by the mailto intent, so only email
            // apps are offered, while the chosen app still receives the SEND extras for recipient,
            // subject and body.
            selector = emailIntent
        }
        try {
            startActivityWithDetection(this, sendIntent)
        } catch (ex: Exception) {
            ToastHelper.makeText(this, R.string.toast_message_no_email_app, 0).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback)

        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(ClickListenerDispatcher(this, 6))

        optionList = findViewById(R.id.rv_item_list)
        optionList.layoutManager = LinearLayoutManager(this)
        adapter = FeedbackAdapter(this)
        adapter.listener = FeedbackSelectionListener(this)
        optionList.adapter = adapter

        // Clearing old selections before assigning the list and calling notifyDataSetChanged makes
        // every option start unselected and redraws the whole list.
        adapter.selectedOptions.clear()
        adapter.options = feedbackOptions
        adapter.notifyDataSetChanged()

        tvSubmit = findViewById(R.id.tv_submit)
        // Submit starts disabled. Nothing in onCreate enables it.
        tvSubmit.isEnabled = false
        tvSubmit.setOnClickListener(ActionClickListener2(this, 7))

        rewardNotify = findViewById(R.id.reward_notify)
        totalCoinCount = findViewById(R.id.tv_reward_total_coin_count)

    }

    // reports touches to the SafeDK brand safety tracker
    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
