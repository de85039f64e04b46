/*
 * A suspend function object that, when run in any coroutine scope, passes the activity and the
 * event's poster image to BadgeEventFragment.sharePoster; it keeps no state between runs and does
 * not use the scope it receives.
 */
package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import com.norsalix.art.model.BadgeEventInfo
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The badge event's share button (ClickHandler4 kind 1): shares the event's poster. */
class BadgePosterShareCoroutine(
    private val activity: FragmentActivity,
    private val eventInfo: BadgeEventInfo,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BadgeEventFragment.sharePoster(activity, eventInfo.badgeImgPoster)
    }
}
