/*
 * Shows the prize the wheel stopped at and grants it only when Claim is tapped. Hints and diamonds
 * go through activity-scoped ViewModels. Pictures are picked in the background from the tasks
 * already unlocked.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.coloring.color.number.paint.skull.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The prize the wheel stopped at ("extra_reward_type": 0 hints, 1 diamonds, 2 pictures unlocked;
 * "extra_reward_count"). Claim grants it and closes; the cancel button (ActionClickListener kind
 * 19) closes without it.
 */
class PrizeWheelRewardDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent theme lets the layout draw its own backdrop.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_prize_wheel_reward, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or a missing key, both values are 0, so the dialog shows and grants 0
        // hints.
        val type = arguments?.getInt("extra_reward_type") ?: 0
        val count = arguments?.getInt("extra_reward_count") ?: 0
        // Any type other than 0 or 1 shows the pictures text, e.g. type 2 with count 1 formats the
        // string with 1.
        val text = when (type) {
            0 -> R.string.prize_wheel_reward_hints
            1 -> R.string.prize_wheel_reward_diamonds
            else -> R.string.prize_wheel_reward_pictures
        }
        view.findViewById<AppCompatTextView>(R.id.tv_reward).text = getString(text, count)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(ActionClickListener(this, 19))
        // Claim grants before it dismisses, so the reward is counted even though the dialog closes
        // at once.
        view.findViewById<View>(R.id.tv_claim).setOnClickListener {
            claim(type, count)
            dismissAllowingStateLoss()
            Analytics.logEvent(BundleUtils.bundleOf("btn_text", "claim"), "PrizeWheel_RewardAnim_onClick")
        }
    }

    /** Hints and diamonds are counted at once; pictures are unlocked from the loaded lists. */
    private fun claim(type: Int, count: Int) {
        // Detached from an activity, the claim grants nothing.
        val activity = activity ?: return
        when (type) {
            // ViewModelProvider(activity) returns the same instances the activity's other screens
            // use, so they see the new counts.
            0 -> ViewModelProvider(activity)[HintRewardViewModel::class.java].addHints(count)
            1 -> ViewModelProvider(activity)[CollectionViewModel::class.java].grantReward(count)
            else -> {
                val unlockTaskViewModel = ViewModelProvider(activity)[UnlockTaskViewModel::class.java]
                // Reads the unlocked tasks' ids as they are now, a null list counting as empty,
                // and hands them to the source with the count.
                val unlockedIds = unlockTaskViewModel.getUnlockTasks().value.orEmpty().map { it.taskId }
                // The source runs on an IO thread and results come back on the main thread; the
                // empty handlers mean nothing waits on the result and an error is not passed to
                // RxJava's global handler.
                Observable.create(LuckyBoxTaskSource(emptyList<Any>(), count, unlockTaskViewModel, unlockedIds))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {})
            }
        }
    }
}
