package com.norsalix.art.common.domain.entities

class BannerInfoList
