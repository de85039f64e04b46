package com.norsalix.art.model

/**
 * Where an event stands against the current time: before its start, running, or past its end.
 */
enum class EventState {
    NOT_START, IN_PROGRESS, END
}
