package com.norsalix.art.model

class EventReportResult
