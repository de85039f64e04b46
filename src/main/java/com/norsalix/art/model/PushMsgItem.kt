package com.norsalix.art.model

class PushMsgItem
