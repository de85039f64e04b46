package com.norsalix.art.model

class ThemeReward
