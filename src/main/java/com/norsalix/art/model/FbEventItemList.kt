package com.norsalix.art.model

class FbEventItemList
