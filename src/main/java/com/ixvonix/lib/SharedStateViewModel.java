package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SharedStateViewModel extends ViewModel {

    public final MutableLiveData liveData;

    public SharedStateViewModel() {
        // Every instance holds the same MutableLiveData as AdListenerHolder.loadingIds, so they
        // all share one state.
        this.liveData = (MutableLiveData) AdListenerHolder.loadingIds.value;
    }
}
