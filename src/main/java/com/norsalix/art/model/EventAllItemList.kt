package com.norsalix.art.model

class EventAllItemList
