/*
 * Applies each animation frame's Float value as a scale to views of the target picked by kind.
 * Kind 1 scales the enabled tool views of a painting fragment, kind 2 scales a dialog's vgStart
 * group, and any other kind only casts the target and reads the value. The target's type must
 * match kind, or the cast throws on the first frame.
 */
package com.ixvonix.lib

/** Animator update listener that runs one of several bodies, chosen by [kind], against [target]. */
class TaggedAnimatorListener(val target: Any, val kind: Int) : android.animation.ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: android.animation.ValueAnimator) {
        when (kind) {
            1 -> {
                val fragment = target as BasePaintingFragment
                // The animator must produce Float values (for example from ofFloat), or this cast
                // throws.
                val scale: Float = animator.getAnimatedValue() as Float
                // A disabled tool view keeps its current scale. Each enabled one scales about a
                // point half its width in from both its left and top edges.
                if (fragment.primaryToolView.isEnabled) {
                    fragment.primaryToolView.pivotX = fragment.primaryToolView.getWidth() / 2f
                    fragment.primaryToolView.pivotY = fragment.primaryToolView.getWidth() / 2f
                    fragment.primaryToolView.scaleX = scale
                    fragment.primaryToolView.scaleY = scale
                }
                if (fragment.secondaryToolView.isEnabled) {
                    fragment.secondaryToolView.pivotX = fragment.secondaryToolView.getWidth() / 2f
                    fragment.secondaryToolView.pivotY = fragment.secondaryToolView.getWidth() / 2f
                    fragment.secondaryToolView.scaleX = scale
                    fragment.secondaryToolView.scaleY = scale
                }
                if (fragment.tertiaryToolView.isEnabled) {
                    fragment.tertiaryToolView.pivotX = fragment.tertiaryToolView.getWidth() / 2f
                    fragment.tertiaryToolView.pivotY = fragment.tertiaryToolView.getWidth() / 2f
                    fragment.tertiaryToolView.scaleX = scale
                    fragment.tertiaryToolView.scaleY = scale
                }
            }
            2 -> {
                val host = target as CardEventDialog2
                val scale: Float = animator.getAnimatedValue() as Float
                // Both axes get the same value, about whatever pivot vgStart already has.
                host.vgStart.scaleX = scale
                host.vgStart.scaleY = scale
            }
            else -> {
                target as PulseAnimationHost
                animator.getAnimatedValue() as Float
            }
        }
    }
}
