package com.norsalix.art.model

class SaveGameGiftData
