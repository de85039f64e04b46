package com.norsalix.art.model

class RecTaskBriefList
