/*
 * Collects unrelated static helpers on one object, which also turns Play services statuses into
 * exceptions and builds empty sets on request. The collection-class helpers take a class's
 * qualified name, look it up in CollectionClassMap, and resolve the result through a built-ins
 * table. dispatchResume decides whether a coroutine resumes later on its dispatcher, joins the
 * current thread's event-loop queue, or resumes on the spot. setParentElevation walks up the view
 * tree, and the fields hold shared instances and two named markers.
 */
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
 * The library helpers that the build merged into AppMonetizationHelper: kotlin-reflect's
 * collection class mapping, Material's corner shapes and elevation overlay, kotlinx.coroutines'
 * resume, Gson's set constructor and Play services' status exception mapper. Nothing in the app
 * calls them, and they need their libraries' internal classes.
 */
@KeepForSdk
object AppMonetizationHelperLibrary : StatusExceptionMapper, SetConstructor {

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
        // The qualified name is the lookup key; a class missing from the read-only map throws
        // IllegalArgumentException instead of returning null, and the mutable class comes from the
        // same built-ins as the input.
        val fqName = Descriptors.qualifiedNameOf(readOnly)
        val mutableName = CollectionClassMap.readOnlyToMutable[fqName]
            ?: throw IllegalArgumentException("Given class $readOnly is not a read-only collection")
        return BuiltInsLookup.forClass(readOnly).getClassByName(mutableName)
    }

    /**
     * Corner family 1 gives a cut corner, anything else a rounded one.
     */
    @JvmStatic
    fun createCornerShape(cornerFamily: Int): CornerShape {
        // Only 1 gives CutCorner; 0 and every other value, such as 2 or -1, fall through to
        // RoundedCorner.
        if (cornerFamily != 0) {
            if (cornerFamily != 1) {
                return RoundedCorner()
            }
            return CutCorner()
        }
        return RoundedCorner()
    }

    @JvmStatic
    fun isMutable(mutable: ClassInfo): Boolean {
        val fqName = Descriptors.qualifiedNameOf(mutable)
        // True only for names that are keys of the mutable-to-read-only map, so a read-only class
        // gives false.
        return CollectionClassMap.mutableToReadOnly.containsKey(fqName)
    }

    fun mapToBuiltInClass(fqName: QualifiedName, builtIns: BuiltIns): ClassInfo? {
        // Gives null when the name has no Java mapping; otherwise it looks the mapped name up in
        // the given builtIns.
        val classReference = CollectionClassMap.mapToJavaId(fqName)
        return if (classReference != null) builtIns.getClassByName(classReference.toQualifiedName()) else null
    }

    /**
     * Resumes the continuation with the given result, dispatching it when its dispatcher
     * requires that and otherwise running it on the current thread's event loop.
     */
    @JvmStatic
    fun dispatchResume(continuation: Continuation2, result: Any?, onCancellation: Callback2?) {
        if (continuation is DispatchedContinuation) {
            val exception = ResultHelper.exceptionOrNull(result)
            // A success that carries a cancellation callback is wrapped with it, and a failure
            // becomes FailedResult. This state is stored only when the resume is deferred; the
            // in-place path resumes with the raw result.
            val state: Any? = if (exception == null) {
                if (onCancellation != null) CancellableResult(onCancellation, result) else result
            } else {
                FailedResult(false, exception)
            }
            // The state and resume mode are stored before dispatching because the continuation
            // reads them later on the dispatcher's thread.
            if (continuation.dispatcher.isDispatchNeeded(continuation.context)) {
                continuation.state = state
                continuation.resumeMode = 1
                continuation.dispatcher.dispatch(continuation.context, continuation)
            } else {
                val eventLoop = PerThreadHolder.getInstance()
                // If a loop is already running on this thread, the continuation is queued instead
                // of resumed in place, so nested resumes don't deepen the stack.
                if (eventLoop.isLoopActive()) {
                    continuation.state = state
                    continuation.resumeMode = 1
                    eventLoop.enqueue(continuation)
                } else {
                    // The loop counts as in use while the resume runs, so resumes nested inside it
                    // get queued; the finally block always releases it.
                    eventLoop.incrementUseCount(true)
                    try {
                        var resumed = false
                        val job = continuation.context.get(CoroutineJob.Key)
                        // A job that is no longer active turns the resume into a failure with the
                        // job's cancellation cause, after the stored state is handed to
                        // cancelCompletedResult.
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
                            // The coroutine's thread context is installed only for resumeWith and
                            // restored in the finally block, unless the undispatched completion
                            // says not to clear it.
                            val oldValue = ThreadContextHelper.update(context, countOrElement)
                            val undispatched = if (oldValue !== ThreadContextHelper.NO_ELEMENTS) {
                                UndispatchedHelper.updateCompletion(delegate, context, oldValue)
                            } else {
                                null
                            }
                            try {
                                continuation.continuation.resumeWith(result)
                            } finally {
                                if (undispatched == null || undispatched.clearThreadContext()) {
                                    ThreadContextHelper.restore(context, oldValue)
                                }
                            }
                        }
                        // drain the events queued while resuming
                        while (eventLoop.processNextEvent()) {
                        }
                    } catch (e: Throwable) {
                        // Any throwable from the resume or the draining goes to the continuation
                        // instead of to the caller.
                        continuation.handleFatalException(e, null)
                    } finally {
                        eventLoop.decrementUseCount(true)
                    }
                }
            }
        } else {
            // Any other continuation resumes directly on the caller's thread, and onCancellation
            // is not used.
            continuation.resumeWith(result)
        }
    }

    /**
     * Sums the elevation of all parent views and applies it to the drawable when its
     * elevation overlay is enabled.
     */
    @JvmStatic
    fun setParentElevation(view: View, drawable: ElevatedShapeDrawable) {
        val overlay = drawable.state.overlay
        if (overlay != null && overlay.enabled) {
            var parent: ViewParent? = view.parent
            var elevation = 0.0f
            // The sum covers every ancestor that is a View and stops at the first parent that
            // isn't one; parents at 2 and 4 give 6.
            while (parent is View) {
                elevation += ViewCompat.getElevation(parent)
                parent = parent.parent
            }
            val state = drawable.state
            // The drawable is refreshed only when the sum has changed, so repeated calls on an
            // unchanged tree do nothing.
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
        // Long.MAX_VALUE as the timeout means the wait has no practical limit.
        val result = awaitWithTimeout(Long.MAX_VALUE)
        return CoroutineLauncher.unwrap(result)
    }

    /**
     * Each call returns a new empty LinkedHashSet, which keeps insertion order.
     */
    override fun construct(): Any = LinkedHashSet<Any>()

    /**
     * Status code 8 maps to StatusInternalException and every other code to StatusApiException.
     */
    override fun getException(status: Status): Exception =
        if (status.statusCode == 8) StatusInternalException(status.zza()) else StatusApiException(status.zza())
}
