package com.norsalix.art.model

class Group
