package com.ixvonix.lib

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Takes the locale's country from [CountryTask]; the user counts as in a listed country when
 * either it or the network's country [networkCountry] is listed.
 */
class CountryObserver(private val networkCountry: String) : Observer<String> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(country: String) {
        CountryChecker.isListedCountry =
            CountryChecker.countryCodes.contains(networkCountry) || CountryChecker.countryCodes.contains(country)
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
