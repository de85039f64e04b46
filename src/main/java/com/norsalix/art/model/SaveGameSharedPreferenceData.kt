package com.norsalix.art.model

class SaveGameSharedPreferenceData
