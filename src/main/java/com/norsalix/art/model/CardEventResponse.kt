package com.norsalix.art.model

class CardEventResponse
