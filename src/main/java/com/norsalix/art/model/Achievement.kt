package com.norsalix.art.model

class Achievement
