package com.norsalix.art.model

class ReportEventItem
