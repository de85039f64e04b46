package com.norsalix.art.model

class BadgeEventInfo
