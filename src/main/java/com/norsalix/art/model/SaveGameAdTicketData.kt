package com.norsalix.art.model

class SaveGameAdTicketData
