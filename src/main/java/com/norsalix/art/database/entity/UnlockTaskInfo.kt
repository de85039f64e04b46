package com.norsalix.art.database.entity

class UnlockTaskInfo
