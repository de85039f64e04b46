package com.norsalix.art.model

class RankingList
