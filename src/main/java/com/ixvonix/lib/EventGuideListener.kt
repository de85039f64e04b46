package com.ixvonix.lib

/**
 * The button of an event's guide on the main screen: it opens that event, as a tap on its banner
 * does.
 */
class EventGuideListener(
    private val fragment: PaintingTaskListContainerFragment,
    private val eventId: String
) : CardEventDialog.Callback, PuzzleEventGuideDialog.GuideListener, BadgeEventDialog.Callback2 {

    override fun onAction() {
        fragment.openEventOrTheme(eventId, "guide")
    }

    override fun onGuideClosed() {
        onAction()
    }
}
