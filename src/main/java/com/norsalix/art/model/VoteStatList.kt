package com.norsalix.art.model

class VoteStatList
