package com.ixvonix.lib

import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.CardEventResponse
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * The background step of a card event's load: each picture gets the user's progress from its
 * stored execute state, and the event joins the loaded events, one instance per id so that what
 * the user did in it is kept in one place.
 */
class CardEventInfoSource(
    private val response: CardEventResponse,
    private val loader: CardEventLoader
) : SingleOnSubscribe<CardEventResponse> {

    override fun subscribe(emitter: SingleEmitter<CardEventResponse>) {
        val info = response.cardEventInfo
        val id = info?.id
        if (info == null || id == null) {
            emitter.onError(Throwable("no card event for ${loader.key}"))
            return
        }
        applyExecuteStates(info.resList)
        val known = CardEventInfo.cardInfoMap.getOrPut(id) { info }
        known.resList = info.resList
        response.cardEventInfo = known
        loader.cardEventInfo = known
        emitter.onSuccess(response)
    }
}

/**
 * Gives each picture the user's progress from its stored execute state (the first state stored
 * for a picture wins): its status, when it was last painted, and the painted share of its regions,
 * at least 1% once started. A picture without a state, or a jigsaw, shows none. Runs off the main
 * thread: it reads the database.
 */
fun applyExecuteStates(briefs: List<PaintingTaskBrief>) {
    val states = BadgeInfoRepository.getExecuteStates().distinctBy { it.taskId }.associateBy { it.taskId }
    for (brief in briefs) {
        val state = states[brief.id]
        if (brief.isJigsaw || state == null) {
            brief.executeStatus = ExecuteStatus.None
            brief.lastUpdateTime = 0L
            brief.percentage = 0
            continue
        }
        brief.executeStatus = ExecuteStatus.valueOf(state.status)
        brief.lastUpdateTime = state.lastUpdateTime
        val painted = state.progress.split(',').count { it.isNotEmpty() }
        brief.percentage = if (brief.executeStatus == ExecuteStatus.Processing && state.totalCount > 0 && painted <= state.totalCount)
            (painted * 100 / state.totalCount).coerceAtLeast(1) else 0
    }
}
