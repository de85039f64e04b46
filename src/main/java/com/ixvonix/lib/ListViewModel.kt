package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.CardList

/** The home page's cards as last loaded. */
class ListViewModel {
    val liveData = MutableLiveData<Resource<CardList>>()
}
