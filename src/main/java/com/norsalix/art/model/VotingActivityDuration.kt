package com.norsalix.art.model

class VotingActivityDuration
