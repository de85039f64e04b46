/*
 * Exposes the set of strings held in AdListenerHolder.loadingIds; every instance returns that same
 * static object, so all observers share one state.
 */
package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Set;

public final class SharedStateViewModel extends ViewModel {

    public final MutableLiveData<Set<String>> liveData;

    public SharedStateViewModel() {
        this.liveData = AdListenerHolder.loadingIds.value;
    }
}
