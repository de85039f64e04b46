package com.ixvonix.lib

import android.content.Context

/**
 * The seasonal promotions of the start. The launch promotion is decided by the splash
 * (HalloweenPromotionActivity.LaunchPromoGate), so registering has nothing more to set up.
 */
class PromotionManager private constructor(private val context: Context) {

    fun registerPromotion() {
    }

    companion object {
        @Volatile
        private var instance: PromotionManager? = null

        @JvmStatic
        fun getInstance(context: Context): PromotionManager =
            instance ?: synchronized(this) {
                instance ?: PromotionManager(context.applicationContext).also { instance = it }
            }
    }
}
