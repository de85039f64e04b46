package com.norsalix.art.model

class SimilarResourceQuery
