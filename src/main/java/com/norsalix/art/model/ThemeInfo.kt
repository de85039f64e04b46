package com.norsalix.art.model

class ThemeInfo
