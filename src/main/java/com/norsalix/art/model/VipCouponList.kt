package com.norsalix.art.model

class VipCouponList
