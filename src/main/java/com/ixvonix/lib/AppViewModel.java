package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class AppViewModel extends AndroidViewModel {

    /**
     * Resolves the registry data on first access, not when the view model is built.
     */
    public final Lazy lazyItems;

    public AppViewModel(Application appContext) {
        super(appContext);
        this.lazyItems = LazyFactory.lazy(RegistryProvider.instance);
        Intrinsics.f(appContext, "appContext");
    }
}
