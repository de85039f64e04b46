package com.norsalix.art.model

class ModuleList
