package com.norsalix.art.model

class CardEventInfo
