package com.norsalix.art.model

class FuriousRacingEventInfo
