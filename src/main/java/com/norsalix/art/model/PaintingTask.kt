package com.norsalix.art.model

class PaintingTask
