package com.norsalix.art.model

class CollectDialogViewModel
