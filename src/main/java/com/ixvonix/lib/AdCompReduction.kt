package com.ixvonix.lib

import kotlin.random.Random

/**
 * The remote switch that lightens the ad components on weak devices ("reduce_ad_comp", applied
 * when fetched settings arrive: DelegatingCallback3).
 */
object AdCompReduction {

    /** This run's place in the sampling range 0..9999. */
    @JvmField
    val randomSampleValue = Random.nextInt(0, 10000)

    @JvmField
    var enabled = false

    fun enable() {
        enabled = true
    }

    fun disable() {
        enabled = false
    }
}
