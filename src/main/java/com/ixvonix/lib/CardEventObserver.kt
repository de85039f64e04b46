package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo

/**
 * Shows a card event's pictures as they load: each tile gets its picture, locked unless the user
 * unlocked it, and the pictures finished are recorded for the event. A failed load says so.
 */
class CardEventObserver(
    private val activity: FragmentActivity,
    private val dialog: CardEventDialog2,
    private val eventInfo: CardEventInfo
) : (Resource<CardEventInfo>?) -> Unit {

    override fun invoke(resource: Resource<CardEventInfo>?) {
        when (resource?.status) {
            LoadState.LOADING -> dialog.showLoading()
            LoadState.ERROR -> {
                dialog.hideLoading()
                ToastHelper.makeText(activity, R.string.toast_message_failed_to_fetch_picture, Toast.LENGTH_SHORT).show()
            }
            LoadState.SUCCESS -> {
                dialog.hideLoading()
                val loaded = resource.data ?: eventInfo
                // tile 0 is the hidden one; the pictures go to tiles 1 to 9 in list order
                loaded.resList.forEachIndexed { i, brief ->
                    if (brief.executeStatus == com.norsalix.art.model.ExecuteStatus.Done) {
                        eventInfo.recordTaskFinished(brief.id)
                    }
                    dialog.getTaskView(i + 1)?.let { tile ->
                        tile.setTask(brief)
                        tile.setOnClickListener(ClickDispatcher(dialog, CARD_TILE_CLICK))
                        tile.visibility = View.VISIBLE
                    }
                }
                dialog.refreshLocks()
                dialog.refreshState()
            }
            null -> {}
        }
    }

    private companion object {
        /** The click dispatcher's case for a card event's tile. */
        const val CARD_TILE_CLICK = 14
    }
}
