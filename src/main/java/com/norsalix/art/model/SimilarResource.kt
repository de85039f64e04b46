package com.norsalix.art.model

class SimilarResource
