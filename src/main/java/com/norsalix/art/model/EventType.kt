package com.norsalix.art.model

enum class EventType {
    CARD, PUZZLE, BADGE, SCRATCHCARD
}
