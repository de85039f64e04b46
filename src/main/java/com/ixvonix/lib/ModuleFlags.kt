package com.ixvonix.lib

/**
 * The features this build of the app has switched on.
 */
object ModuleFlags {
    /** Modules (themed picture collections) on the home screen. */
    @JvmField
    val enableModule = true

    /** Picture search. */
    @JvmField
    val enableSearch = true
}
