/*
 * Orders gifts by updateTime, largest first: 200 sorts before 100.
 */
package com.ixvonix.lib

import com.norsalix.art.database.entity.Gift

/** Gifts newest first. */
class GiftSortComparator : Comparator<Gift> {
    override fun compare(a: Gift, b: Gift): Int = b.updateTime.compareTo(a.updateTime)
}
