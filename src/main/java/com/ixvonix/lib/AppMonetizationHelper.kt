package com.ixvonix.lib

import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import androidx.core.view.ViewCompat
import com.google.android.gms.common.annotation.KeepForSdk
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.StatusExceptionMapper
import com.norsalix.art.activity.Merchandise
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.io.Serializable
import java.util.LinkedHashSet

/**
 * Holds the ad placement table, product lookup, collection class mapping, coroutine resume and
 * elevation helpers in one object, and also serves as the StatusExceptionMapper and
 * SetConstructor.
 */
@KeepForSdk
object AppMonetizationHelper : StatusExceptionMapper, SetConstructor {

    @JvmField
    var cachedInstance: AppMonetizationHelper? = null

    @JvmField
    var sharedState: SharedState? = null

    @JvmField
    val UNDEFINED_MARKER = AngleBracketWrapper("UNDEFINED")

    @JvmField
    val REUSABLE_CLAIMED_MARKER = AngleBracketWrapper("REUSABLE_CLAIMED")

    /**
     * Maps a read-only collection class to its mutable counterpart.
     */
    @JvmStatic
    fun convertReadOnlyToMutable(readOnly: ClassInfo): ClassInfo {
        // The lookup key is the fully qualified name, so two classes with the same short name
        // never collide.
        val fqName = Descriptors.qualifiedNameOf(readOnly)
        // Only classes listed in readOnlyToMutable are accepted; anything else, mutable classes
        // included, throws here.
        val mutableName = CollectionClassMap.readOnlyToMutable[fqName]
            ?: throw IllegalArgumentException("Given class $readOnly is not a read-only collection")
        // The mutable class is resolved in the same built-ins as the input class, so the result
        // shares its module.
        return BuiltInsLookup.forClass(readOnly).getClassByName(mutableName)
    }

    /**
     * Corner family 1 gives a cut corner, anything else a rounded one.
     */
    @JvmStatic
    fun createCornerShape(cornerFamily: Int): CornerShape {
        if (cornerFamily != 0) {
            if (cornerFamily != 1) {
                return RoundedCorner()
            }
            return CutCorner()
        }
        return RoundedCorner()
    }

    /**
     * Returns the ad units to try for a screen location, one wrapper per unit id. An unknown
     * location, or a location whose remote flag or ad type is off, yields an empty list rather
     * than null.
     */
    @JvmStatic
    fun getAdPlacements(location: String): List<AdType> {
        when (location) {
            "ad_location_achievement" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_achievement"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_coin_bonus" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_coin_bonus_ad"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_exit_detail" -> {
                val manager = FirebaseRemoteConfigManager.getInstance()
                // The cast fails if no String default is registered under this key.
                val defaultValue = manager.defaults["show_exit_detail_ad"] as String
                val value = manager.getConfigString("show_exit_detail_ad", defaultValue)
                // An empty remote value falls back to the registered default. Either value counts
                // as enabled only when it equals "on", ignoring case.
                val enabled = if (!TextUtils.isEmpty(value)) {
                    "on".equals(value, ignoreCase = true)
                } else {
                    "on".equals(defaultValue, ignoreCase = true)
                }
                if (enabled) {
                    if (FirebaseRemoteConfigManager.getInstance().getDetailAdType() == "admob_ins_ad") {
                        val adId = HintAdHelper.getAdId("admob_ad_id_exit_detail_1_ins")
                        var adType = AdKind.AD_TYPE_INVALID
                        var found = false
                        // The type is looked up by name. If no match is found, the stack trace is
                        // printed and AD_TYPE_INVALID is returned rather than throwing.
                        for (type in AdKind.values()) {
                            if (type.typeName == "admob_ins_ad") {
                                adType = type
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            IllegalArgumentException("Invalid ad type string admob_ins_ad").printStackTrace()
                        }
                        return listOf(AdType(adId, adType))
                    }
                    return emptyList()
                }
                return emptyList()
            }
            "ad_location_playing_time" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_playing_time"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_finish_detail" -> {
                val manager = FirebaseRemoteConfigManager.getInstance()
                // The cast fails if no String default is registered under this key.
                val defaultValue = manager.defaults["show_finish_detail_ad"] as String
                val value = manager.getConfigString("show_finish_detail_ad", defaultValue)
                // Same rule as the exit detail flag: an empty remote value defers to the default,
                // and only "on" (any case) enables.
                val enabled = if (!TextUtils.isEmpty(value)) {
                    "on".equals(value, ignoreCase = true)
                } else {
                    "on".equals(defaultValue, ignoreCase = true)
                }
                if (enabled) {
                    if (FirebaseRemoteConfigManager.getInstance().getContinueAdType() == "admob_ins_ad") {
                        val adId = HintAdHelper.getAdId("admob_ad_id_finish_detail_1_ins")
                        var adType = AdKind.AD_TYPE_INVALID
                        var found = false
                        for (type in AdKind.values()) {
                            if (type.typeName == "admob_ins_ad") {
                                adType = type
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            IllegalArgumentException("Invalid ad type string admob_ins_ad").printStackTrace()
                        }
                        return listOf(AdType(adId, adType))
                    }
                    return emptyList()
                }
                return emptyList()
            }
            "ad_location_remove_watermark" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_remove_watermark"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_enter_new" -> {
                if (FirebaseRemoteConfigManager.getInstance().getDetailAdType() == "admob_ins_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_detail_new_1_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_detail_new_2_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_detail_new_3_ins"),
                            AdKind.fromName("admob_ins_ad")
                        )
                    )
                }
                return emptyList()
            }
            "ad_location_unlock" -> {
                // With unlock disabled, only the third enter detail unit is returned, not the
                // first.
                if (FirebaseRemoteConfigManager.getInstance().isUnlockEnabled) {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_reward_ad_enter_detail_1"),
                            AdKind.AD_TYPE_ADMOB_REWARD_AD
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_reward_ad_enter_detail_2"),
                            AdKind.AD_TYPE_ADMOB_REWARD_AD
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_reward_ad_enter_detail_3"),
                            AdKind.AD_TYPE_ADMOB_REWARD_AD
                        )
                    )
                }
                // Disabled unlock still yields one placement, never an empty list.
                return listOf(
                    AdType(
                        HintAdHelper.getAdId("admob_reward_ad_enter_detail_3"),
                        AdKind.AD_TYPE_ADMOB_REWARD_AD
                    )
                )
            }
            "ad_location_continue" -> {
                if (FirebaseRemoteConfigManager.getInstance().getContinueAdType() == "admob_ins_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_continue_1_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_continue_2_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_continue_3_ins"),
                            AdKind.fromName("admob_ins_ad")
                        )
                    )
                }
                return emptyList()
            }
            "ad_location_half_progress" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_ad_id_half_progress_1_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_half_progress_2_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_half_progress_3_ins"), AdKind.AD_TYPE_ADMOB_INS_AD)
                )
            }
            "ad_location_hint" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_get_hint"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_enter_list_activity" -> {
                // Any splash type other than app open or native falls through to the interstitial
                // units below.
                val splashAdType = FirebaseRemoteConfigManager.getInstance().getSplashAdType()
                val appOpenType = AdKind.AD_TYPE_ADMOB_APP_OPEN_AD
                if (splashAdType == "admob_app_open_ad") {
                    return listOf(
                        AdType(HintAdHelper.getAdId("admob_app_open_ad_1"), appOpenType),
                        AdType(HintAdHelper.getAdId("admob_app_open_ad_2"), appOpenType),
                        AdType(HintAdHelper.getAdId("admob_app_open_ad_3"), appOpenType)
                    )
                }
                if (splashAdType == "admob_native_ad") {
                    return listOf(
                        AdType(HintAdHelper.getAdId("admob_native_ad_splash_1"), AdKind.AD_TYPE_ADMOB_NATIVE_AD),
                        AdType(HintAdHelper.getAdId("admob_native_ad_splash_2"), AdKind.AD_TYPE_ADMOB_NATIVE_AD),
                        AdType(HintAdHelper.getAdId("admob_native_ad_splash_3"), AdKind.AD_TYPE_ADMOB_NATIVE_AD)
                    )
                }
                return listOf(
                    AdType(
                        HintAdHelper.getAdId("admob_ad_id_enter_list_activity_1"),
                        AdKind.fromName("admob_ins_ad")
                    ),
                    AdType(
                        HintAdHelper.getAdId("admob_ad_id_enter_list_activity_2"),
                        AdKind.fromName("admob_ins_ad")
                    ),
                    AdType(
                        HintAdHelper.getAdId("admob_ad_id_enter_list_activity_3"),
                        AdKind.fromName("admob_ins_ad")
                    )
                )
            }
            "ad_location_my_work_continue" -> {
                if (FirebaseRemoteConfigManager.getInstance().getContinueAdType() == "admob_ins_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_my_work_continue_1_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_my_work_continue_2_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_my_work_continue_3_ins"),
                            AdKind.fromName("admob_ins_ad")
                        )
                    )
                }
                return emptyList()
            }
            "ad_location_preview" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_ad_id_preview_1_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_preview_2_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_preview_3_ins"), AdKind.AD_TYPE_ADMOB_INS_AD)
                )
            }
            "ad_location_daily_quest" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_daily_quest"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_enter_daily" -> {
                // This location reads the continue ad type; it has no key of its own.
                val adTypeName = FirebaseRemoteConfigManager.getInstance().getContinueAdType()
                if (adTypeName == "admob_native_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_1"),
                            AdKind.fromName("admob_native_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_2"),
                            AdKind.fromName("admob_native_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_3"),
                            AdKind.fromName("admob_native_ad")
                        )
                    )
                }
                if (adTypeName == "admob_ins_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_1_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_2_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_3_ins"),
                            AdKind.fromName("admob_ins_ad")
                        )
                    )
                }
                // Types other than native and interstitial give no placements here.
                return emptyList()
            }
            "ad_location_save_finish" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_native_ad_save_finish"), AdKind.AD_TYPE_ADMOB_NATIVE_AD)
                )
            }
            "ad_location_finish_section" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_ad_id_finish_section_1_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_finish_section_2_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_finish_section_3_ins"), AdKind.AD_TYPE_ADMOB_INS_AD)
                )
            }
            else -> return emptyList()
        }
    }

    /**
     * @param productId product id
     * @return null for a blank or unknown product id
     */
    @JvmStatic
    fun getMerchandise(productId: String?): Merchandise? {
        // Null and blank ids return before the when, so they never reach any branch.
        if (productId.isNullOrBlank()) return null
        when (productId) {
            "1.99usd_week_discount", "4.99usd_week", "4.99usd_week_discount" -> {
                // The count is read from HintCounterHolder at call time, not fixed per product id.
                return hintCounterMerchandise()
            }
            "2023_blackfriday_discount" -> {
                return Merchandise(5, 2, true)
            }
            "4.99usd_unlimitedhint", "6.99usd_unlimitedhints_xmas", "4.99usd_unlimitedhints", "3.99usd_unlimitedhints" -> {
                // These ids carry Int.MAX_VALUE as the first value.
                return Merchandise(Int.MAX_VALUE, 3, true)
            }
            "9.99usd_unlimitedhints" -> {
                return Merchandise(Int.MAX_VALUE, 3, true)
            }
            "2.99usd_600diamonds_20hints" -> {
                return Merchandise(600, 1, true)
            }
            "3.99usd_unlockhalloweenpics" -> {
                return Merchandise(0, 1, true)
            }
            "5.99usd_50hints" -> {
                return Merchandise(50, 1, true)
            }
            "1.99usd_12hints" -> {
                return Merchandise(12, 1, true)
            }
            "1.99usd_300diamonds" -> {
                return Merchandise(300, 1, true)
            }
            "3.99usd_800diamonds" -> {
                return Merchandise(800, 1, true)
            }
            "1.99usd_400coins" -> {
                return Merchandise(400, 1, true)
            }
            "3.99usd_1000coins" -> {
                return Merchandise(1000, 1, true)
            }
            "5.99usd_2000coins" -> {
                return Merchandise(2000, 1, true)
            }
            "0.99usd_100diamonds" -> {
                return Merchandise(100, 1, true)
            }
            "5.99usd_month_discount", "3.99usd_month_discount", "", "12.99usd_month", "9.99usd_month_discount", "4.99usd_month_discount" -> {
                // The result depends on the current subscription flag, so the same id can yield
                // different values between calls.
                return subscriptionMerchandise()
            }
            "89.99usd_year", "9.99usd_year_discount", "8.99usd_year_discount", "29.99usd_year_discount", "59.99usd_year_discount", "39.99usd_year", "39.99usd_year_xmas" -> {
                return Merchandise(0, 3, true)
            }
            "6.99_remove_ads", "5.99usd_removeads" -> {
                return Merchandise(0, 1, true)
            }
            else -> {
                return null
            }
        }
    }

    private fun hintCounterMerchandise(): Merchandise {
        // Reads weekHints on every call, so changes to the holder show up in the next lookup.
        return Merchandise(HintCounterHolder.weekHints, 2, true)
    }

    private fun subscriptionMerchandise(): Merchandise {
        // Subscribed users get (0, 3); everyone else gets the month hint count with 2.
        if (FirebaseRemoteConfigManager.getInstance().isSubscribed) {
            return Merchandise(0, 3, true)
        } else {
            return Merchandise(HintCounterHolder.monthHints, 2, true)
        }
    }

    /**
     * True only when the class is a key in mutableToReadOnly; read-only and non-collection classes
     * both give false.
     */
    @JvmStatic
    fun isMutable(mutable: ClassInfo): Boolean {
        val fqName = Descriptors.qualifiedNameOf(mutable)
        return CollectionClassMap.mutableToReadOnly.containsKey(fqName)
    }

    /**
     * Returns null when the name has no Java class mapping; otherwise the class is resolved by
     * that Java name in the given built-ins.
     */
    fun mapToBuiltInClass(fqName: QualifiedName, builtIns: BuiltIns): ClassInfo? {
        val classReference = CollectionClassMap.mapToJavaId(fqName)
        return if (classReference != null) builtIns.getClassByName(classReference.toQualifiedName()) else null
    }

    /**
     * Resumes the continuation with the given result, dispatching it when its dispatcher
     * requires that and otherwise running it on the current thread's event loop.
     */
    @JvmStatic
    fun dispatchResume(continuation: Continuation2, result: Any?, onCancellation: Callback2?) {
        // Only DispatchedContinuation gets the dispatch and event loop handling; every other
        // continuation is resumed directly in the else branch.
        if (continuation is DispatchedContinuation) {
            val exception = ResultHelper.exceptionOrNull(result)
            // A failure becomes a FailedResult. A success carries the cancellation callback when
            // one is given, so a cancelled resume can still invoke it.
            val state: Any? = if (exception == null) {
                if (onCancellation != null) CancellableResult(onCancellation, result) else result
            } else {
                FailedResult(false, exception)
            }
            // State and resume mode must be stored before dispatch, because the dispatched task
            // reads them when it runs.
            if (continuation.dispatcher.isDispatchNeeded(continuation.context)) {
                continuation.state = state
                continuation.resumeMode = 1
                continuation.dispatcher.dispatch(continuation.context, continuation)
            } else {
                val eventLoop = PerThreadHolder.getInstance()
                // While this thread's loop is already running, the resume is queued instead of run
                // nested, which keeps chained resumes from growing the stack.
                if (eventLoop.isLoopActive()) {
                    continuation.state = state
                    continuation.resumeMode = 1
                    eventLoop.enqueue(continuation)
                } else {
                    // Raising the use count marks the loop active, so resumes triggered from
                    // inside this one are queued on the same loop.
                    eventLoop.incrementUseCount(true)
                    try {
                        var resumed = false
                        val job = continuation.context.get(CoroutineJob.Key)
                        // A job that is no longer active gets its cancellation cause instead of
                        // the result; the cancellation callback in state is given that cause
                        // first.
                        if (job != null && !job.isActive) {
                            val cause = job.getCancellationException()
                            continuation.cancelCompletedResult(state, cause)
                            continuation.resumeWith(CoroutineUtils.createFailure(cause))
                            resumed = true
                        }
                        if (!resumed) {
                            val delegate = continuation.continuation
                            val countOrElement = continuation.countOrElement
                            val context = delegate.context
                            // The delegate's thread context elements are installed for the
                            // duration of the resume and restored afterwards.
                            val oldValue = ThreadContextHelper.update(context, countOrElement)
                            val undispatched = if (oldValue !== ThreadContextHelper.NO_ELEMENTS) {
                                UndispatchedHelper.updateCompletion(delegate, context, oldValue)
                            } else {
                                null
                            }
                            try {
                                continuation.continuation.resumeWith(result)
                            } finally {
                                // Restoring is skipped when an undispatched completion still owns
                                // the context and reports it must not be cleared yet.
                                if (undispatched == null || undispatched.clearThreadContext()) {
                                    ThreadContextHelper.restore(context, oldValue)
                                }
                            }
                        }
                        // drain the events queued while resuming
                        while (eventLoop.processNextEvent()) {
                        }
                    } catch (e: Throwable) {
                        // Any throwable from the resume or the drained events is routed to the
                        // continuation instead of escaping.
                        continuation.handleFatalException(e, null)
                    } finally {
                        // Decremented in finally so the use count stays balanced even when
                        // resuming throws.
                        eventLoop.decrementUseCount(true)
                    }
                }
            }
        } else {
            continuation.resumeWith(result)
        }
    }

    /**
     * Sums the elevation of all parent views and applies it to the drawable when its
     * elevation overlay is enabled.
     */
    @JvmStatic
    fun setParentElevation(view: View, drawable: ElevatedShapeDrawable) {
        // Without an enabled elevation overlay the drawable is left untouched.
        val overlay = drawable.state.overlay
        if (overlay != null && overlay.enabled) {
            var parent: ViewParent? = view.parent
            var elevation = 0.0f
            // The walk stops at the first parent that is not a View, such as the window root. For
            // example, parents at 4f and 2f give 6f.
            while (parent is View) {
                elevation += ViewCompat.getElevation(parent)
                parent = parent.parent
            }
            val state = drawable.state
            // Refreshing only on change avoids redundant redraws when layout passes repeat with
            // the same elevation.
            if (state.parentElevation != elevation) {
                state.parentElevation = elevation
                drawable.refreshElevation()
            }
        }
    }

    /**
     * Waits without a time limit for the source and unwraps its result.
     */
    @JvmStatic
    suspend fun ResultSource.awaitResult(): Serializable {
        // Long.MAX_VALUE as the timeout makes the wait effectively unbounded; the call returns
        // only when the source completes.
        val result = awaitWithTimeout(Long.MAX_VALUE)
        return CoroutineLauncher.unwrap(result)
    }

    /**
     * A LinkedHashSet keeps elements in insertion order.
     */
    override fun construct(): Any = LinkedHashSet<Any>()

    /**
     * Status code 8 maps to StatusInternalException; every other code maps to StatusApiException.
     */
    override fun getException(status: Status): Exception =
        if (status.statusCode == 8) StatusInternalException(status.zza()) else StatusApiException(status.zza())
}
