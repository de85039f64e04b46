package com.norsalix.art.model

/**
 * The "transfer" entry (an image linking elsewhere) that a task list may carry, copied out of the
 * list the server sent so that it can be inserted among the list's briefs at transferIndex.
 */
data class TransferInfo(
    var transferImg: String? = null,
    var transferUrl: String? = null,
    var transferIndex: Int = 0
) {
    /**
     * True when both the image and the link are set and the index is not negative. The upper
     * bound is not checked here: the caller inserts at transferIndex and must keep it within the
     * size of its list.
     */
    val isEnable: Boolean
        get() = !transferImg.isNullOrEmpty() && !transferUrl.isNullOrEmpty() && transferIndex >= 0
}
