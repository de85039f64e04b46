package com.norsalix.art.model

class RankingTaskList
