package com.norsalix.art.model

class DailyItem
