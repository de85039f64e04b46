package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/** How far (0-100) loading the cloud saves has come. */
class ProgressViewModel {
    val progress = MutableLiveData<Int>()
}
