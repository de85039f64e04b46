package com.ixvonix.lib

/** The app's identity as its requests name it; the start fills it in. */
object ApiParams {
    @JvmField
    var packageName: String = ""

    @JvmField
    var versionCode: String = ""

    @JvmField
    var appKey: String = ""
}
