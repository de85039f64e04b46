package com.norsalix.art.model

class Theme
