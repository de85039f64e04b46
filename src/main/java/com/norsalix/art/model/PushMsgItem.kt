package com.norsalix.art.model

/**
 * A push message the developer screen keeps; no caller reads or writes any of its content.
 */
class PushMsgItem
