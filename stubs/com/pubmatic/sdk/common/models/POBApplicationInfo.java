package com.pubmatic.sdk.common.models;

import java.net.URL;

/** Stand-in for PubMatic's app details (see OpenWrapSDK): the store page. */
public class POBApplicationInfo {
    private URL storeURL;

    public URL getStoreURL() {
        return storeURL;
    }

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }
}
