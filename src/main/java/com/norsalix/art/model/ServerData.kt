package com.norsalix.art.model

class ServerData
