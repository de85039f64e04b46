package com.norsalix.art.model

class SaveGameDiamondData
