package com.ixvonix.lib

import java.util.Locale
import java.util.concurrent.Callable

/** The country of the device's locale, upper case ("US" when it has none). */
class CountryTask : Callable<String> {
    override fun call(): String = Locale.getDefault().country.ifEmpty { "US" }.uppercase(Locale.ROOT)
}
