package com.norsalix.art.model

class SaveGameHintData
