/*
 * Holds the views of one full-width badge quest task row in a RecyclerView grid: the badge,
 * progress text and bar, title, description, reward counts and a pop-up info panel. The
 * constructor looks up every child view once. It also makes the row span all grid columns and
 * sends taps on the back control to the listener's close callback. The info button is handled by
 * ClickDispatcher7, given this holder and 6. After the info panel is shown, a caller can run
 * hideInfoDelayed in a coroutine to hide it again, and a tap on the panel hides it sooner.
 */
package com.ixvonix.lib

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norsalix.art.coloring.color.number.paint.skull.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BadgeQuestTaskViewHolder(view: View, val interactive: Boolean, val listener: BadgeAdapter.BadgeAdapterCallback) :
    RecyclerView.ViewHolder(view) {

    var badgeId: String? = null

    var infoButton: View = view.findViewById(R.id.iv_info)
    var infoContainer: View = view.findViewById(R.id.cl_info)
    var infoBadge: AppCompatImageView = view.findViewById(R.id.iv_info_badge)

    var badge: AppCompatImageView = view.findViewById(R.id.iv_badge)
    var progressComplete: AppCompatTextView = view.findViewById(R.id.tv_progress_complete)
    var progressMax: AppCompatTextView = view.findViewById(R.id.tv_progress_max)
    var progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
    var title: AppCompatTextView = view.findViewById(R.id.tv_title)
    var description: AppCompatTextView = view.findViewById(R.id.tv_description)
    var rewardHintContainer: View = view.findViewById(R.id.cl_reward_hint)
    var rewardHintIcon: View = view.findViewById(R.id.iv_reward_hint)
    var rewardHintCount: AppCompatTextView = view.findViewById(R.id.tv_hint_reward_count)
    var adTicketContainer: View = view.findViewById(R.id.cl_reward_ad_ticket)
    var adTicketIcon: View = view.findViewById(R.id.iv_reward_ad_ticket)
    var adTicketCount: AppCompatTextView = view.findViewById(R.id.tv_ad_ticket_reward_count)
    var rewardText: AppCompatTextView = view.findViewById(R.id.tv_reward)
    var giftIcon: AppCompatImageView = view.findViewById(R.id.iv_gift)

    var otherBadge: View = view.findViewById(R.id.view_other_badge)

    init {
        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        view.findViewById<View>(R.id.iv_back)
            .setOnClickListener { listener.onCloseClick() }
        infoButton.setOnClickListener(ClickDispatcher7(this, 6))
        // A tap on the shown panel hides it before its five seconds are up.
        infoContainer.setOnClickListener { infoContainer.visibility = View.GONE }
    }

    /** Hides the info panel on the main thread five seconds after it was shown. */
    suspend fun hideInfoDelayed() {
        // This suspends rather than blocks; if the calling coroutine is cancelled while waiting,
        // delay throws and the panel is left as it is.
        delay(5000L)
        // Visibility is changed on the main dispatcher because the caller may be on a background
        // one, and views must only be touched from the UI thread.
        withContext(Dispatchers.Main) {
            infoContainer.visibility = View.GONE
        }
    }

    companion object {
        const val viewType = 0
    }
}
