package com.ixvonix.lib

/** The twelve constellations of the constellations event, in the order the page lays them out. */
enum class ConstellationType {
    ARIES, TAURUS, GEMINI, CANCER, LEO, VIRGO, LIBRA, SCORPIO, SAGITTARIUS, CAPRICORN, AQUARIUS, PISCES
}
