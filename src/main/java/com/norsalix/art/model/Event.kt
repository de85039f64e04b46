package com.norsalix.art.model

import java.util.Collections

/**
 * One event of the app, known by its key. The server names its events by the same keys (an
 * event list item's id), so an event built from a server id equals the built-in one with that key.
 */
data class Event(val key: String) {

    companion object {
        val PRINCESS_EVENT = Event("princess_event")
        val FURIOUS_RACING_EVENT = Event("furious_racing_event")
        val MOVIE_EVENT = Event("movie_event")
        val SWIM_EVENT = Event("swim_event")
        val MOTHERS_DAY_2023 = Event("mothers_day_2023")
        val CONSTELLATIONS_2023 = Event("constellations_2023")
        val EASTER_2023 = Event("easter_2023")
        val ST_PATRICK_DAY_2023 = Event("st_patrick_day_2023")
        val NATIONAL_PUPPY_DAY = Event("national_puppy_day")
        val VALENTINES_DAY_2023 = Event("valentines_day_2023")
        val XMAS_JOURNEY_2022 = Event("xmas_journey_2022")
        val XMAS_2023 = Event("xmas_2023")

        private val builtIn = listOf(
            PRINCESS_EVENT,
            FURIOUS_RACING_EVENT,
            MOVIE_EVENT,
            SWIM_EVENT,
            MOTHERS_DAY_2023,
            CONSTELLATIONS_2023,
            EASTER_2023,
            ST_PATRICK_DAY_2023,
            NATIONAL_PUPPY_DAY,
            VALENTINES_DAY_2023,
            XMAS_JOURNEY_2022,
            XMAS_2023
        )

        /**
         * Every event the server's event lists have named in this process, started or not. The
         * list loader adds to it from a background thread, hence the synchronized set.
         */
        val eventKeyFromOnline: MutableSet<Event> = Collections.synchronizedSet(LinkedHashSet<Event>())

        /**
         * The built-in events followed by those only the server named, each once.
         */
        val all: List<Event>
            get() {
                val online = synchronized(eventKeyFromOnline) { eventKeyFromOnline.toList() }
                return (builtIn + online).distinct()
            }
    }
}
