package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import com.ixvonix.lib.Resource
import com.ixvonix.lib.SwitchObserver
import com.norsalix.art.tasklist.LibraryTaskData

/**
 * The store page's banner: the first banner list entry names a theme, whose data the banner then
 * shows. It follows the hosting activity's lifecycle.
 */
class StoreBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DefaultLifecycleObserver {

    /** The banner list arrived (SwitchObserver's banner case loads the first entry's theme). */
    fun bind(resource: Resource<List<LibraryTaskData>>) = SwitchObserver(this, 8).onChanged(resource)
}
