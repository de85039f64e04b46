package com.norsalix.art.model

/**
 * A daily picture card. Its tag says which kind of daily card it is: 1 bonus, 2 new, 3 VIP,
 * 4 popular.
 */
class DailyItem {
    companion object {
        /**
         * The name of a daily tag as analytics records it; "unknown" for any other tag.
         */
        fun getTagName(tag: Int): String = when (tag) {
            1 -> "bonus"
            2 -> "new"
            3 -> "vip"
            4 -> "popular"
            else -> "unknown"
        }
    }
}
