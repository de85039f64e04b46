package com.norsalix.art.model

class PuzzleEventResponse
