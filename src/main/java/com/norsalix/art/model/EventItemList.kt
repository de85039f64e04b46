package com.norsalix.art.model

class EventItemList
