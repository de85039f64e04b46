package com.norsalix.art.model

class Badge
