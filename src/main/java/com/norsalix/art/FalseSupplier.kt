/*
 * Supplies the adOptOut lazy in PaintingApplication, always returning false.
 */
package com.norsalix.art

internal object FalseSupplier : () -> Boolean {
    override fun invoke(): Boolean = false
}
