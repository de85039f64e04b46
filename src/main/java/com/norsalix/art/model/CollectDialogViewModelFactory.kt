package com.norsalix.art.model

class CollectDialogViewModelFactory
