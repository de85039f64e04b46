package com.ixvonix.lib

/**
 * The features this build of the app has switched on.
 */
object ModuleFlags {
    /** Modules (themed picture collections) on the home screen. */
    @JvmField
    val enableModule = true

    /** Unlocking pictures with ad tickets (earned by watching ads or from diamonds). */
    @JvmField
    val enableAdTicket = true

    /** Picture search. */
    @JvmField
    val enableSearch = true
}
