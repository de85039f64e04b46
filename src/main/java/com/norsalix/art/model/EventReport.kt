package com.norsalix.art.model

class EventReport
