package com.norsalix.art.model

class SaveGameUnlockTaskData
