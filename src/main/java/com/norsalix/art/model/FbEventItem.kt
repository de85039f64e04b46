package com.norsalix.art.model

class FbEventItem
