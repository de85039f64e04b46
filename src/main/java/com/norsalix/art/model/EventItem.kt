package com.norsalix.art.model

class EventItem
