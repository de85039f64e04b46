package com.norsalix.art.model

class GifInfo
