package com.ixvonix.lib

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The swim event's start (ClickHandler4 kind 6): of the still locked cards, in their shuffled
 * order, the first is unlocked: its picture joins the event's unlocked set, the card shows as
 * unlocked, and the page takes taps again. The holders keep the card's views for its reveal.
 */
class SwimStartCoroutine(
    private val cards: List<RewardItem2>,
    private val cardHolder: LiveDataHolder<View>,
    private val borderHolder: LiveDataHolder<View>,
    private val previewHolder: LiveDataHolder<ImageView>,
    private val lockHolder: LiveDataHolder<View>,
    private val fragment: SwimEventFragment,
    private val activity: FragmentActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val card = cards.firstOrNull()
        val brief = card?.type as? PaintingTaskBrief
        val view = card?.count as? View
        if (brief != null && view != null) {
            cardHolder.value = view
            borderHolder.value = view.findViewById(R.id.iv_border)
            previewHolder.value = view.findViewById(R.id.iv_preview)
            lockHolder.value = view.findViewById(R.id.iv_lock)
            val prefs = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val unlocked = HashSet(prefs.getStringSet("prefSwimTaskUnlockIdSet", emptySet()) ?: emptySet())
            unlocked.add(brief.id)
            prefs.edit().putStringSet("prefSwimTaskUnlockIdSet", unlocked).apply()
            UnlockTaskViewModel.unlockTask(brief.id, "swim")
            // The card's lock fades for a moment before it shows as unlocked.
            lockHolder.value?.animate()?.alpha(0f)?.setDuration(REVEAL_MILLIS)?.start()
            delay(REVEAL_MILLIS)
            lockHolder.value?.visibility = View.GONE
            lockHolder.value?.alpha = 1f
            borderHolder.value?.visibility = View.VISIBLE
            view.isEnabled = true
            synchronized(fragment.pendingCards) {
                fragment.pendingCards.remove(card)
            }
        }
        fragment.btnClose.isEnabled = true
        fragment.pendingUpdate = false
    }

    private companion object {
        const val REVEAL_MILLIS = 600L
    }
}
