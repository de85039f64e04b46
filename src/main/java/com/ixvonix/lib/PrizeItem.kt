package com.ixvonix.lib

/**
 * One segment of the prize wheel: what it gives ([type] 0 hints, 1 diamonds, 2 pictures unlocked),
 * how many, how often it comes up ([weight], against the other segments' weights) and the wheel's
 * rotation that stops it under the pointer ([angle], degrees).
 */
class PrizeItem(val type: Int, val amount: Int, val weight: Int, val angle: Float) {

    companion object {
        private const val SEGMENT = 360f / 8

        private val items = listOf(
            PrizeItem(0, 1, 30, segment(0)),
            PrizeItem(1, 10, 20, segment(1)),
            PrizeItem(0, 2, 20, segment(2)),
            PrizeItem(2, 1, 5, segment(3)),
            PrizeItem(0, 3, 10, segment(4)),
            PrizeItem(1, 20, 10, segment(5)),
            PrizeItem(0, 5, 4, segment(6)),
            PrizeItem(1, 50, 1, segment(7)),
        )

        /** Segment i is centred under the pointer at the top. */
        private fun segment(index: Int): Float = 360f - (index * SEGMENT + SEGMENT / 2)

        @JvmStatic
        fun getItems(): List<PrizeItem> = items
    }
}
