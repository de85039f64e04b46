package com.norsalix.art.model

class ScratchcardReward
