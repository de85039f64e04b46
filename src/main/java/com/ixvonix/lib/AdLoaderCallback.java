/*
 * Contract for loading an ad for a placement, either by placement alone or with an extra string,
 * reporting to a listener.
 */
package com.ixvonix.lib;

import android.content.Context;

public interface AdLoaderCallback {
    void loadAd(Context context, AdPlacement adPlacement, AdLoadListener listener, LoadingTaskSet loadingTaskSet);

    void loadAdWithId(Context context, String str, AdPlacement adPlacement, AdLoadListener listener, LoadingTaskSet loadingTaskSet);
}
