package com.ixvonix.lib

import androidx.annotation.MainThread

/** The loaded puzzle events: refreshing reloads each, so progress made since then shows. */
class PuzzleEventRepository {

    @MainThread
    fun refresh() {
        AdListenerHolder.puzzleEventCaches.values.forEach { it.loadPuzzleEvent(true) }
    }
}
