/*
 * Lifecycle observer run on the owner's ON_DESTROY event. It sets pagerReady on the container
 * fragment, calls the task listener's onLongPressDrag with false and two nulls, reads the task
 * fragment's model, and refreshes the similar-list cache entry at index 2.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixvonix.lib.PaintingTaskListContainerFragment
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.SimilarListResource

class FragmentDestroyObserver(
    private val fragment: Fragment?,
    private val taskClickListener: TaskClickListener,
    private val taskFragment: PaintingTaskListFragment
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        (fragment as? PaintingTaskListContainerFragment)?.pagerReady = true
        taskClickListener.onLongPressDrag(false, null, null)
        // Fails if the model has not been initialized yet
        taskFragment.model
        val similarResource: SimilarListResource? = AdListenerHolder.similarResourceCaches[2]
        // When that cache entry is absent no refresh happens.
        similarResource?.refreshSimilarList(true)
    }
}
