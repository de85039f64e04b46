/*
 * View model holding two lazy values. Each provider runs on the first getValue(), not at
 * construction, so the LoginManager lookups wait until a caller first reads appConfig or
 * remoteConfig.
 */
package com.ixvonix.lib;

import android.app.Application;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.lifecycle.AndroidViewModel;

public final class AppViewModel2 extends AndroidViewModel {
    public final Lazy appConfig = LazyKt.lazy(AppConfigProvider.instance);
    public final Lazy remoteConfig = LazyKt.lazy(RemoteConfigProvider.instance);

    public AppViewModel2(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "appContext");
    }
}
