package com.norsalix.art.model

class SaveGameDeviceInfo
