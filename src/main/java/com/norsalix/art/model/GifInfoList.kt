package com.norsalix.art.model

class GifInfoList
