package com.tonyodev.fetch2;

/** Stand-in for Fetch2's network condition of a request (see Fetch: any network is used). */
public enum NetworkType {
    ALL, WIFI_ONLY, UNMETERED
}
