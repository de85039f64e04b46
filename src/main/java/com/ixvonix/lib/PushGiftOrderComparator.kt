/*
 * Orders briefs by the Long each id maps to, descending; null or missing entries go last.
 */
package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief

class PushGiftOrderComparator(val map: Map<String?, Long?>) : Comparator<PaintingTaskBrief> {
    override fun compare(o: PaintingTaskBrief, o1: PaintingTaskBrief): Int {
        return compareValues(map[o1.id], map[o.id])
    }
}
