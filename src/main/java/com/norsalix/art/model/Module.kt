package com.norsalix.art.model

class Module
