package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import kotlin.Lazy;

public final class AppViewModel extends AndroidViewModel {

    /**
     * Resolves the banner list on first access, not when the view model is built.
     */
    public final Lazy lazyItems;

    /** The home tab's banners (the home tab's banner list view model is this one). */
    @SuppressWarnings("unchecked")
    public final LiveData<Resource<com.norsalix.art.common.domain.entities.BannerInfoList>> getBannerList() {
        return (LiveData<Resource<com.norsalix.art.common.domain.entities.BannerInfoList>>) lazyItems.getValue();
    }

    public AppViewModel(Application appContext) {
        super(appContext);
        this.lazyItems = LazyFactory.lazy(RegistryProvider.instance);
        Intrinsics.f(appContext, "appContext");
    }
}
