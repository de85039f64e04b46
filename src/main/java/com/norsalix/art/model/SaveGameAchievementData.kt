package com.norsalix.art.model

class SaveGameAchievementData
