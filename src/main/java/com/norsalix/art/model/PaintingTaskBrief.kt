package com.norsalix.art.model

class PaintingTaskBrief
