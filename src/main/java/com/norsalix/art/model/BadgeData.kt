package com.norsalix.art.model

class BadgeData
