package com.ixvonix.lib

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.ExecuteStatus

/**
 * Shows a badge event's pictures as they load: the six tiles get the pictures in list order, the
 * event keeps their ids and records the ones finished, so its badge counts them. A failed load says
 * so; while loading, the loading view shows.
 */
class BadgeEventObserver(
    private val fragment: BadgeEventFragment,
    private val activity: FragmentActivity,
    private val eventInfo: BadgeEventInfo
) : (Resource<BadgeEventInfo>?) -> Unit {

    override fun invoke(resource: Resource<BadgeEventInfo>?) {
        when (resource?.status) {
            LoadState.LOADING -> fragment.loadingView.visibility = android.view.View.VISIBLE
            LoadState.ERROR -> {
                fragment.loadingView.visibility = android.view.View.GONE
                ToastHelper.makeText(activity, R.string.toast_message_failed_to_fetch_picture, Toast.LENGTH_SHORT).show()
            }
            LoadState.SUCCESS -> {
                fragment.loadingView.visibility = android.view.View.GONE
                val pictures = (resource.data ?: eventInfo).resList
                eventInfo.updateTaskIdList(pictures.map { it.id })
                pictures.forEachIndexed { i, brief ->
                    if (brief.executeStatus == ExecuteStatus.Done && brief.id !in eventInfo.badgeEventSaveInfo.finishedTaskIdSet) {
                        eventInfo.recordTaskDone(brief.id)
                    }
                    val tile = when (i) {
                        0 -> fragment.badgeEventTask1
                        1 -> fragment.badgeEventTask2
                        2 -> fragment.badgeEventTask3
                        3 -> fragment.badgeEventTask4
                        4 -> fragment.badgeEventTask5
                        5 -> fragment.badgeEventTask6
                        else -> null
                    } ?: return@forEachIndexed
                    tile.setTask(brief)
                    tile.setBadgeEvent(eventInfo)
                    tile.setOnClickListener(ClickDispatcher(fragment, BADGE_TILE_CLICK))
                }
            }
            null -> {}
        }
    }

    private companion object {
        /** The click dispatcher's case for a badge event's tile. */
        const val BADGE_TILE_CLICK = 13
    }
}
