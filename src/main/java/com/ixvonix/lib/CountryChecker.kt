package com.ixvonix.lib

/**
 * Whether the user is in a country where ads need consent first (the EEA, the UK and
 * Switzerland). The start sets it from the network country, then again from [CountryTask].
 */
object CountryChecker {
    @JvmField
    val countryCodes: Set<String> = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE",
        "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
        "GB", "CH"
    )

    @JvmField
    var isListedCountry: Boolean = false
}
