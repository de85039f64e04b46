package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.model.GifInfoList

/** The home tab's animated corner entries, kept by PrefsUtil.gifHolder. */
class BottomLeftGifViewModel : ViewModel() {
    val gifData: LiveData<Resource<GifInfoList>>
        get() = PrefsUtil.gifHolder!!.liveData
}
