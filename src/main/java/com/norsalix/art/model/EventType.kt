package com.norsalix.art.model

/**
 * The kinds of event that the server's event list items name by number in their type field.
 * Named (theme) events carry none of these numbers.
 */
enum class EventType(val type: Int) {
    CARD(1), PUZZLE(2), BADGE(3), SCRATCHCARD(4);

    /**
     * Once a guide of this kind has been shown, every loaded event of the kind counts as guided,
     * so no older one opens its guide later. Scratch cards have no guide.
     */
    fun recordShownGuideDialog() {
        when (this) {
            CARD -> CardEventInfo.cardInfoMap.values.forEach { it.recordShownGuideDialog() }
            PUZZLE -> PuzzleEventInfo.puzzleInfoMap.values.forEach { it.recordShownGuideDialog() }
            BADGE -> BadgeEventInfo.badgeInfoMap.values.forEach { it.recordShownGuideDialog() }
            SCRATCHCARD -> {}
        }
    }
}
