package com.ixvonix.lib

import com.norsalix.art.model.ConstellationInfo

/** The twelve constellations of the constellations event, in the order the page lays them out. */
enum class ConstellationType {
    ARIES, TAURUS, GEMINI, CANCER, LEO, VIRGO, LIBRA, SCORPIO, SAGITTARIUS, CAPRICORN, AQUARIUS, PISCES;

    /** The constellation's picture: the event theme's picture at its place; null until listed. */
    val taskId: String?
        get() = ConstellationInfo.constellationInfo.taskIdList.getOrNull(ordinal)
}
