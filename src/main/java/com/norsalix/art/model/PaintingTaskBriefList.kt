package com.norsalix.art.model

class PaintingTaskBriefList
