/*
 * Supplies recommendEnabled: the module flag is set and getInstallDays returns at least 24.
 */
package com.norsalix.art

import com.ixvonix.lib.ModuleFlags

internal object RecommendSupplier : () -> Boolean {
    override fun invoke(): Boolean =
        ModuleFlags.showRecommendListInFinishActivity && PaintingApplication.getInstallDays() >= 24
}
