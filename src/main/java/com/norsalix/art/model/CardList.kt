package com.norsalix.art.model

class CardList
