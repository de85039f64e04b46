package com.norsalix.art.model

class ActivityDuration
