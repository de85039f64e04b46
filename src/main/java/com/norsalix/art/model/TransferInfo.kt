package com.norsalix.art.model

class TransferInfo
