package com.ixvonix.lib

import android.os.CountDownTimer
import com.norsalix.art.model.CardEventInfo

/**
 * The lottery's run over a card event's tiles: for two seconds the highlight moves from tile to
 * tile, then it rests on the won picture and its unlock dialog opens.
 */
class CountDownHelper(
    private val dialog: CardEventDialog2,
    private val wonTaskId: String
) : CountDownTimer(2000L, 150L) {

    private var index = 0

    override fun onTick(millisUntilFinished: Long) {
        val tiles = (1 until 10).mapNotNull { dialog.getTaskView(it)?.taskBrief?.id }
        if (tiles.isEmpty()) {
            return
        }
        dialog.highlightTask(tiles[index % tiles.size])
        index++
    }

    override fun onFinish() {
        dialog.highlightTask(wonTaskId)
        dialog.refreshLocks()
        dialog.showUnlockDialog(wonTaskId)
    }
}
