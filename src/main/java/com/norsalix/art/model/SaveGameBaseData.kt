package com.norsalix.art.model

class SaveGameBaseData
