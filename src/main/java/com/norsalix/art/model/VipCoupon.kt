package com.norsalix.art.model

class VipCoupon
