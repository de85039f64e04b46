package com.norsalix.art.model

class SearchResult
