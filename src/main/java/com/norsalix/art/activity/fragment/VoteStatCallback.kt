/*
 * Applies a vote statistics response to the voting screen's item views. For each view it takes the
 * server count for the view's type, adds one when the stored vote from today matches that type and
 * count, and shows the result. Once the voting period is over, it also puts a badge on the item
 * with the highest server count. Failed requests change nothing.
 */
package com.norsalix.art.activity.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.PrefsUtil
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.VoteStat
import com.norsalix.art.model.VoteStatList
import com.norsalix.art.request.ResultData
import com.norsalix.art.view.VotingItemView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VoteStatCallback(
        private val activity: FragmentActivity,
        private val fragment: VotingFragment,
        private val votedDate: String?
) : Callback<ResultData<VoteStatList>> {
    override fun onResponse(
            call: Call<ResultData<VoteStatList>>,
            response: Response<ResultData<VoteStatList>>
    ) {
        val body = response.body()
        // A missing body or missing data leaves every item view unchanged.
        val list = body?.data ?: return

        val lastVoteType = PrefsUtil.getString(
                activity,
                "prefVotingLastVoteType"
        )
        val lastVoteCount = PrefsUtil.getInt(
                activity,
                "prefVotingLastVoteCount"
        )

        fragment.itemViews.forEach { itemView ->
            val matchingStat = list.voteStatList.firstOrNull { it.type == itemView.type }
            // A type that is absent from the response shows 0.
            val count = matchingStat?.count ?: 0

            // The own vote of today may not be counted by the server yet.
            val report = votedDate == fragment.getTodayKey() &&
                    itemView.type == lastVoteType && count == lastVoteCount
            // Example: the user voted today for this type and the stored count is 12. If the
            // server also returns 12, the view shows 13. If the server already returns 13, the
            // view shows 13 as is.
            val finalCount: Int = if (report) {
                count + 1
            } else {
                count
            }

            itemView.run {
                this.count = finalCount
                val context = itemView.context
                countView.text = context.getString(R.string.voting_count, finalCount)
            }
        }

        // The badge is only set after the vote period. While the period is open, the method ends
        // here.
        if (VotingFragment.voteInDuration) {
            return
        }
        // Finds the first entry with the highest raw server count, without the +1 adjustment. The
        // strict < keeps the earlier entry on ties, so counts 5, 9, 9 pick the second entry. An
        // empty list leaves maxItem null.
        val iterator = list.voteStatList.iterator()
        var maxItem: VoteStat? = null
        if (iterator.hasNext()) {
            maxItem = iterator.next()
            if (iterator.hasNext()) {
                var maxCount = maxItem!!.count
                do {
                    val next = iterator.next()
                    val nextCount = next.count
                    if (maxCount < nextCount) {
                        maxItem = next
                        maxCount = nextCount
                    }
                } while (iterator.hasNext())
            }
        }
        val maxType = maxItem?.type
        val topItem: VotingItemView? = fragment.itemViews.firstOrNull { it.type == maxType }
        topItem?.topBadgeView?.visibility = View.VISIBLE
    }

    override fun onFailure(call: Call<ResultData<VoteStatList>>, t: Throwable) {
    }
}
