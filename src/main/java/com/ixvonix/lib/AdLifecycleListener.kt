/*
 * Registers itself with the Application when it is built. It keeps a weak reference to the most
 * recently resumed activity and drops it when that same activity pauses. currentActivity is
 * therefore null between a pause and the next resume. Each new instance registers again.
 */
package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Follows which activity is in front, for ads that need one to show on. */
class AdLifecycleListener(application: Application) : Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so holding the activity does not stop it from being collected after it is destroyed.
     */
    private var resumed: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = resumed?.get()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused activity is the one held. A pause reported after another
        // activity has resumed leaves the newer one in place.
        if (resumed?.get() === activity) resumed = null
    }

    /**
     * The remaining callbacks do nothing here.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
