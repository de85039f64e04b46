package com.norsalix.art.model

class ConstellationInfo
