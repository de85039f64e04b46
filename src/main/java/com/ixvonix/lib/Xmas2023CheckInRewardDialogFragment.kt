/*
 * Shows the reward for one check-in day and closes itself after two seconds. onCreate sets
 * fullscreen flags, onCreateView inflates the layout and configures the dialog window, and
 * onViewCreated binds the reward. The day number comes from the "EXTRA_DAY" argument and is looked
 * up through Xmas2023CheckInDay.getDay. Reward type 3 fills three icon and count slots. Any other
 * type fills one icon and one count, chosen by the type.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.Xmas2023CheckInDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class Xmas2023CheckInRewardDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_xmas2023_check_in_reward, container)

        dialog?.run {
            window?.let { Helpers.configureWindow(0, it, 1) }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument bundle or key both give day 0, which still goes through the lookup.
        val day: Int = arguments?.getInt("EXTRA_DAY", 0) ?: 0
        val data = Xmas2023CheckInDay.getDay(day)
        // With no data for the day there is nothing to show, so the dialog closes and binding
        // stops here.
        if (data == null) {
            dismissAllowingStateLoss()
            return
        }

        // Reward type 3 shows three rewards at once
        if (data.getRewardType() == 3) {
            val icon1: AppCompatImageView = view.findViewById(R.id.iv_icon_1)
            icon1.visibility = View.VISIBLE
            icon1.setImageResource(R.drawable.img_xmas2023_check_in_reward_multi_hint)
            val icon2: AppCompatImageView = view.findViewById(R.id.iv_icon_2)
            icon2.visibility = View.VISIBLE
            icon2.setImageResource(R.drawable.img_xmas2023_check_in_reward_multi_ad_ticket)
            val icon3: AppCompatImageView = view.findViewById(R.id.iv_icon_3)
            icon3.visibility = View.VISIBLE
            // The third icon is made visible even when no active event or icon exists; in that
            // case this code sets no image on it.
            CardEventInfo.activateEvent?.topGatherPropsIcon?.let {
                ImageLoader.load(icon3, it, null)
            }
            val count1: AppCompatTextView = view.findViewById(R.id.tv_count_1)
            count1.visibility = View.VISIBLE
            count1.text = count1.context.getString(R.string.multiply_space_n, data.getRewardCount(0))
            val count2: AppCompatTextView = view.findViewById(R.id.tv_count_2)
            count2.visibility = View.VISIBLE
            // Count indices follow the single-reward type numbers: 0 hint, 2 ad ticket for the
            // second slot, and 1 event props for the third slot, matching the icons above.
            count2.text = count2.context.getString(R.string.multiply_space_n, data.getRewardCount(2))
            val count3: AppCompatTextView = view.findViewById(R.id.tv_count_3)
            count3.visibility = View.VISIBLE
            count3.text = count3.context.getString(R.string.multiply_space_n, data.getRewardCount(1))
        } else {
            val icon: AppCompatImageView = view.findViewById(R.id.iv_icon)
            icon.visibility = View.VISIBLE
            // A type outside 0 to 2 leaves the icon visible with no image set here, while its
            // count is still shown.
            when (data.getRewardType()) {
                // hint
                0 -> {
                    icon.setImageResource(R.drawable.img_xmas2023_check_in_reward_hint)
                }

                // event props
                1 -> {
                    // The dp padding is converted to rounded pixels and insets the loaded event
                    // image inside the icon view.
                    icon.setPadding(
                        DisplayUtils.dpToPx(62f).roundToInt(),
                        DisplayUtils.dpToPx(40f).roundToInt(),
                        DisplayUtils.dpToPx(62f).roundToInt(),
                        DisplayUtils.dpToPx(56f).roundToInt()
                    )
                    CardEventInfo.activateEvent?.topGatherPropsIcon?.let {
                        ImageLoader.load(icon, it, null)
                    }
                }

                // ad ticket
                2 -> {
                    icon.setImageResource(R.drawable.img_xmas2023_check_in_reward_ad_ticket)
                }
            }
            val count: AppCompatTextView = view.findViewById(R.id.tv_count)
            count.visibility = View.VISIBLE
            // The count index equals the reward type, the same numbering used by the three-slot
            // branch.
            count.text =
                count.context.getString(R.string.multiply_space_n, data.getRewardCount(data.getRewardType()))
        }

        // The two-second wait blocks an IO thread, not the main thread. The dismissal is then
        // posted back to Main. If the lifecycle is destroyed during the wait, the inner launch
        // runs on a cancelled scope and does not run its body.
        lifecycleScope.launch(Dispatchers.IO) {
            Thread.sleep(2000)
            lifecycleScope.launch(Dispatchers.Main) {
                dismissAllowingStateLoss()
            }
        }
    }
}
