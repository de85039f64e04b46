package com.norsalix.art.model

class PrincessEventInfo
