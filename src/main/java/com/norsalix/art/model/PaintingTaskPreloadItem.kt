package com.norsalix.art.model

class PaintingTaskPreloadItem
