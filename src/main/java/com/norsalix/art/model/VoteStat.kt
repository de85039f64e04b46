package com.norsalix.art.model

class VoteStat
