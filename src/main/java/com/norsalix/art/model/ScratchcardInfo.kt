package com.norsalix.art.model

class ScratchcardInfo
