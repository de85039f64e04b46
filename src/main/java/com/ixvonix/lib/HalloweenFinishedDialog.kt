/*
 * Shows a dialog that fills a message template with completed and total counts, then fades the
 * text in over one second and back out again. The fade-out is started from the fade-in's end
 * listener, so the two run in sequence.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator
import android.widget.TextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class HalloweenFinishedDialog : BaseDialog() {

    private val cache: MutableMap<Any, Any?> = LinkedHashMap()

    init {
        dialogTag = "HalloweenTask"
    }

    override fun clearCache() {
        cache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_halloween_finished
    }

    override fun showCompletion() {
        // Nothing is shown or animated when the message view is absent.
        val textView = messageView ?: return
        val totalCount = arguments?.getInt("total") ?: 0
        val completedCount = arguments?.getInt("completed") ?: 0
        // The layout text acts as the format string with completed first, so "%d of %d" with 3
        // completed and 10 total gives "3 of 10"; missing arguments give 0 for both.
        val messageText = String.format(textView.text.toString(), completedCount, totalCount)
        textView.text = messageText
        val animator = textView.animate()
            .alpha(1f)
            .setDuration(1000)
        animator.setListener(AlphaFadeListener(animator, textView))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private class AlphaFadeListener(
        private val animator: ViewPropertyAnimator,
        private val view: TextView,
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // view.animate() returns this same animator, so the listener must be cleared first or
            // the fade-out's end would call it again and loop.
            animator.setListener(null)
            view.animate()
                .alpha(0f)
                .setStartDelay(1000)
                .setDuration(1500)
        }
    }
}
