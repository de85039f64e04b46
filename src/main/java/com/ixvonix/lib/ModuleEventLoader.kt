package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.ModuleEvent
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One event module's groups, from the content server, with the user's progress on their pictures,
 * each group's finished count (from the pictures the user finished) and the groups whose reward was
 * claimed (kept per event in preferences); its pictures are stored as the event's (module_event_info).
 * state shows LOADING, then SUCCESS or ERROR.
 */
class ModuleEventLoader(@JvmField val key: String) {

    @JvmField
    val state = MutableLiveData<Resource<ModuleEvent>>()

    private var event: ModuleEvent? = null

    init {
        load(true)
    }

    /** Without force, a loaded event is only counted again. */
    fun load(force: Boolean) {
        val loaded = event
        if (!force && loaded != null) {
            publish(loaded)
            return
        }
        state.value = Resource(LoadState.LOADING, state.value?.data, null)
        RequestManager.api.getModuleEvent(key).enqueue(object : Callback<ResultData<ModuleEvent>> {
            override fun onResponse(call: Call<ResultData<ModuleEvent>>, response: Response<ResultData<ModuleEvent>>) {
                val data = response.body()?.data
                if (data == null) {
                    state.value = Resource(LoadState.ERROR, null, "No data available")
                    return
                }
                event = data
                publish(data)
            }

            override fun onFailure(call: Call<ResultData<ModuleEvent>>, t: Throwable) {
                state.value = Resource(LoadState.ERROR, null, t.message)
            }
        })
    }

    fun reload(force: Boolean) = load(force)

    /** Puts the user's progress on each group's pictures off the main thread, then shows the event. */
    private fun publish(data: ModuleEvent) {
        BadgeInfoRepository.dispatch(false, Runnable {
            val done = try {
                BadgeInfoRepository.getExecuteStates(ExecuteStatus.Done).map { it.taskId }.toSet()
            } catch (e: Exception) {
                emptySet()
            }
            data.groupList.forEach { group ->
                ModuleUtils.applyExecuteStates(group.coloringList)
                group.finishCount = group.coloringList.count { it.id in done }
            }
            data.claimedRewardSet = claimedGroups(key)
            // The finish screen looks up here which event module holds a finished picture.
            PaintingDataBaseHolder.getInstance().getFavoriteDao().insert(ModuleEventInfo(key,
                data.groupList.flatMap { g -> g.coloringList.map { it.id } }.joinToString(","), data.claimedRewardSet.joinToString(",")))
            BadgeInfoRepository.dispatch(true, Runnable { state.value = Resource(LoadState.SUCCESS, data, null) })
        })
    }

    companion object {
        private fun prefKey(key: String) = "prefModuleEventClaimedRewards_$key"

        /** The indexes of the groups whose reward was claimed. */
        @JvmStatic
        fun claimedGroups(key: String): Set<Int> =
            PrefsUtil.getPrefs().getStringSet(prefKey(key), emptySet())!!.mapNotNull { it.toIntOrNull() }.toSet()

        /** Marks the reward of every finished group of the event as claimed. */
        @JvmStatic
        fun claimFinishedGroups(key: String) {
            val event = AdListenerHolder.moduleEventCaches[key]?.event ?: return
            val claimed = claimedGroups(key).toMutableSet()
            event.groupList.forEachIndexed { index, group -> if (group.isFinished) claimed.add(index) }
            PrefsUtil.getPrefs().edit().putStringSet(prefKey(key), claimed.map { it.toString() }.toSet()).apply()
            event.claimedRewardSet = claimed
        }
    }
}
