package com.norsalix.art.model

class LoadingAnimationItem
