package com.norsalix.art.model

import android.content.Context
import android.graphics.drawable.Drawable
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.ixvonix.lib.JsonFieldName
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.uz3
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * One card collecting event as the server sends it (inside CardEventResponse). Painting its
 * pictures earns gather props; lotteryPropsNum props unlock a picture of the event. Times are epoch
 * seconds. What the user did in the event is kept apart in [cardEventSaveInfo], stored in
 * preferences per event id, so a new copy of the event from the server keeps it.
 */
@JsonObject
class CardEventInfo(
        @field:uz3("id")
        @JsonField(name = ["id"])
        var id: String? = null,
        @field:uz3("start_at")
        @JsonField(name = ["start_at"])
        var startAt: Long? = null,
        @field:uz3("end_at")
        @JsonField(name = ["end_at"])
        var endAt: Long? = null,
        @field:uz3("res_list")
        @JsonField(name = ["res_list"])
        var resList: List<PaintingTaskBrief> = emptyList(),
        @field:uz3("lottery_props_num")
        @JsonField(name = ["lottery_props_num"])
        var lotteryPropsNum: Int = 0,
        @field:uz3("top_gather_props_icon")
        @JsonField(name = ["top_gather_props_icon"])
        var topGatherPropsIcon: String? = null,
        @field:uz3("img_get_more")
        @JsonField(name = ["img_get_more"])
        var imgGetMore: String? = null,
        @field:uz3("img_get_more_unable")
        @JsonField(name = ["img_get_more_unable"])
        var imgGetMoreUnable: String? = null,
        @field:uz3("img_start_props")
        @JsonField(name = ["img_start_props"])
        var imgStartProps: String? = null,
        @field:uz3("img_start_props_unable")
        @JsonField(name = ["img_start_props_unable"])
        var imgStartPropsUnable: String? = null,
        @field:uz3("img_start_button")
        @JsonField(name = ["img_start_button"])
        var imgStartButton: String? = null,
        @field:uz3("img_start_button_unable")
        @JsonField(name = ["img_start_button_unable"])
        var imgStartButtonUnable: String? = null,
        @field:uz3("img_buy_button")
        @JsonField(name = ["img_buy_button"])
        var imgBuyButton: String? = null,
        @field:uz3("img_buy_button_unable")
        @JsonField(name = ["img_buy_button_unable"])
        var imgBuyButtonUnable: String? = null,
        // 0 to 6 selects the six-picture page, any other value the nine-picture one.
        @field:uz3("wallpaper_num")
        @JsonField(name = ["wallpaper_num"])
        var wallpaperNum: Int = 0,
        @field:uz3("background_six")
        @JsonField(name = ["background_six"])
        var backgroundSix: String? = null,
        @field:uz3("background_nine")
        @JsonField(name = ["background_nine"])
        var backgroundNine: String? = null,
        @field:uz3("bg_lottery_area_six")
        @JsonField(name = ["bg_lottery_area_six"])
        var bgLotteryAreaSix: String? = null,
        @field:uz3("bg_lottery_area_nine")
        @JsonField(name = ["bg_lottery_area_nine"])
        var bgLotteryAreaNine: String? = null,
        @field:uz3("img_title")
        @JsonField(name = ["img_title"])
        var imgTitle: String? = null,
        @field:uz3("img_desc")
        @JsonField(name = ["img_desc"])
        var imgDesc: String? = null,
        @field:uz3("img_time")
        @JsonField(name = ["img_time"])
        var imgTime: String? = null,
        // A colour Color.parseColor reads, such as "#FFFFFF".
        @field:uz3("float_button_text_color")
        @JsonField(name = ["float_button_text_color"])
        var floatButtonTextColor: String? = null,
        // A debugging event opens its pictures without unlocking them.
        @field:uz3("is_debugging")
        @JsonField(name = ["is_debugging"])
        var isDebugging: Boolean = false,
) {
    /** Read from preferences on first use; transient, so it is never part of the event's JSON. */
    @Transient
    private var saveInfo: CardEventSaveInfo? = null

    val cardEventSaveInfo: CardEventSaveInfo
        get() = saveInfo ?: CardEventSaveInfo.load(saveKey).also { saveInfo = it }

    private val saveKey: String
        get() = "prefCardEventSaveInfo_" + (id ?: "")

    /** Props are collected only while the event runs. */
    val isEnableCollecting: Boolean
        get() = nowInInterval(startAt, endAt)

    /** Every picture of the event has been finished at least once (an event with none never is). */
    val isAllFinished: Boolean
        get() = resList.isNotEmpty() && cardEventSaveInfo.finishedTaskIdSet.size >= resList.size

    /** Every picture of the event has been unlocked (an event with none never is). */
    val isAllUnlocked: Boolean
        get() = resList.isNotEmpty() && cardEventSaveInfo.unlockedTaskIdList.size >= resList.size

    fun addItem(count: Int = 1) {
        cardEventSaveInfo.itemCount += count
        cardEventSaveInfo.save(saveKey)
    }

    fun recordShownGuideDialog() {
        cardEventSaveInfo.shownGuideDialog = true
        cardEventSaveInfo.save(saveKey)
    }

    /** Marks every picture of the event finished; false while its pictures are not loaded. */
    fun finishAll(): Boolean {
        if (resList.isEmpty()) {
            return false
        }
        resList.forEach { cardEventSaveInfo.finishedTaskIdSet.add(it.id) }
        cardEventSaveInfo.save(saveKey)
        return true
    }

    /** Unlocks every picture of the event, as buying it does. */
    fun unlockAll() {
        resList.forEach { if (it.id !in cardEventSaveInfo.unlockedTaskIdList) cardEventSaveInfo.unlockedTaskIdList.add(it.id) }
        cardEventSaveInfo.save(saveKey)
    }

    /**
     * The lottery of the event's page: spends lotteryPropsNum props on one picture not unlocked
     * yet, chosen at random, and unlocks it. Null, and nothing spent, while the props are too few
     * or every picture is unlocked.
     */
    fun unlockRandomTask(random: kotlin.random.Random = kotlin.random.Random.Default): String? {
        val info = cardEventSaveInfo
        val locked = resList.map { it.id }.filter { it !in info.unlockedTaskIdList }
        if (locked.isEmpty() || info.itemCount < lotteryPropsNum) {
            return null
        }
        val taskId = locked[random.nextInt(locked.size)]
        info.itemCount -= lotteryPropsNum
        info.unlockedTaskIdList.add(taskId)
        info.save(saveKey)
        return taskId
    }

    /** A task already recorded is kept once, but the info is saved again. */
    fun recordTaskFinished(taskId: String) {
        cardEventSaveInfo.finishedTaskIdSet.add(taskId)
        cardEventSaveInfo.save(saveKey)
    }

    /**
     * Downloads the images the event's page opens with (background and lottery area for its
     * picture count, title, description, date) into Glide's cache, then calls [callback] on the
     * main thread with true when all of them loaded. Must be called on the main thread.
     */
    fun checkGuideDialogImageLoaded(context: Context, callback: (Boolean) -> Unit) {
        val sixPictures = wallpaperNum in 0 until 7
        preloadEventImages(
                context,
                listOf(
                        if (sixPictures) backgroundSix else backgroundNine,
                        if (sixPictures) bgLotteryAreaSix else bgLotteryAreaNine,
                        imgTitle, imgDesc, imgTime
                ),
                callback
        )
    }

    /**
     * Kept in preferences as one JSON string per event. Every field has a default so that "{}" or
     * a partial JSON still yields a usable instance.
     */
    class CardEventSaveInfo(
            @JsonFieldName("shownGuideDialog")
            var shownGuideDialog: Boolean = false,
            @JsonFieldName("itemCount")
            var itemCount: Int = 0,
            @JsonFieldName("unlockedTaskIdList")
            var unlockedTaskIdList: MutableList<String> = mutableListOf(),
            @JsonFieldName("finishedTaskIdSet")
            var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
    ) {
        fun save(key: String) {
            PrefsUtil.putString(key, Gson().toJson(this))
        }

        companion object {
            fun load(key: String): CardEventSaveInfo = try {
                Gson().fromJson(PrefsUtil.getString(key, "{}"), CardEventSaveInfo::class.java) ?: CardEventSaveInfo()
            } catch (e: Exception) {
                CardEventSaveInfo()
            }
        }
    }

    companion object {
        /** The events received from the server, by id. Filled off the main thread, read on it. */
        val cardInfoMap: MutableMap<String, CardEventInfo> = ConcurrentHashMap()

        fun getEvent(id: String?): CardEventInfo? = id?.let { cardInfoMap[it] }

        /** Of the events collecting now, the one that started last; null when none is running. */
        val activateEvent: CardEventInfo?
            get() = cardInfoMap.values.filter { it.isEnableCollecting }.maxByOrNull { it.startAt ?: 0L }

        /**
         * The event that started last among those already started, whether or not it still runs:
         * the one whose props the user collected most recently.
         */
        fun getLastCollectingEvent(): CardEventInfo? {
            val now = System.currentTimeMillis() / 1000
            return cardInfoMap.values.filter { (it.startAt ?: Long.MAX_VALUE) <= now }.maxByOrNull { it.startAt ?: 0L }
        }
    }
}

/** True while now (epoch seconds) lies between start and end; false when either is missing. */
internal fun nowInInterval(startAt: Long?, endAt: Long?): Boolean {
    val start = startAt ?: return false
    val end = endAt ?: return false
    val now = System.currentTimeMillis() / 1000
    return now in start..end
}

/**
 * Downloads each non-null URL into Glide's cache with the application context, then calls
 * [callback] once on the main thread: true when every download succeeded (also when there is
 * nothing to load), false when one failed. Must be called on the main thread.
 */
internal fun preloadEventImages(context: Context, urls: List<String?>, callback: (Boolean) -> Unit) {
    val present = urls.filterNotNull()
    if (present.isEmpty()) {
        callback(true)
        return
    }
    var remaining = present.size
    var allLoaded = true
    val onDone = { loaded: Boolean ->
        allLoaded = allLoaded && loaded
        remaining--
        if (remaining == 0) {
            callback(allLoaded)
        }
    }
    val appContext = context.applicationContext
    for (url in present) {
        Glide.with(appContext).asFile().load(url).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                onDone(true)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                onDone(false)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
