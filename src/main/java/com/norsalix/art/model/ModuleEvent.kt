package com.norsalix.art.model

class ModuleEvent
