package com.ixvonix.lib

import android.os.Bundle

/**
 * Builds the string bundles that go with analytics events (BundleBuilder is this class; the
 * other names are the forms its callers use).
 */
object BundleUtils {

    /**
     * Takes keys and values in turn: bundleOf("type", "a", "from", "b").
     */
    @JvmStatic
    fun bundleOf(vararg keysAndValues: String?): Bundle {
        val bundle = Bundle()
        for (i in 0 until keysAndValues.size - 1 step 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1])
        }
        return bundle
    }

    @JvmStatic
    fun of(vararg keysAndValues: String?): Bundle = bundleOf(*keysAndValues)

    @JvmStatic
    fun create(vararg keysAndValues: String?): Bundle = bundleOf(*keysAndValues)

    @JvmStatic
    fun createBundle(vararg keysAndValues: String?): Bundle = bundleOf(*keysAndValues)

    @JvmStatic
    fun stringBundle(vararg keysAndValues: String?): Bundle = bundleOf(*keysAndValues)

    @JvmStatic
    fun createStringBundle(vararg keysAndValues: String?): Bundle = bundleOf(*keysAndValues)

    @JvmStatic
    fun build(vararg keysAndValues: String?): Bundle = bundleOf(*keysAndValues)
}
