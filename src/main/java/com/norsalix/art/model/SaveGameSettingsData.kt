package com.norsalix.art.model

class SaveGameSettingsData
