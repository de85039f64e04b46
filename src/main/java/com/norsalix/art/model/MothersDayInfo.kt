package com.norsalix.art.model

class MothersDayInfo
