package com.norsalix.art.model

class RecentTaskBrief
