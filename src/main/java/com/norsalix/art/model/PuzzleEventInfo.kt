package com.norsalix.art.model

class PuzzleEventInfo
