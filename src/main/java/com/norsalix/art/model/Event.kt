package com.norsalix.art.model

class Event
