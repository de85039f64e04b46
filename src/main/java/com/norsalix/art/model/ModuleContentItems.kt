package com.norsalix.art.model

class ModuleContentItems
