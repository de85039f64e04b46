package com.norsalix.art.model

class RankingItem
