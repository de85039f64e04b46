package com.ixvonix.lib

/**
 * The order of a picture list as last loaded, under its list key: PagedSubscriber kind 0 stores
 * the ids of each loaded page snapshot in [ids] and in the misc_prefs entry named by [cacheKey].
 */
class ListCache(val listKey: String) {

    @JvmField
    val cacheKey: Lazy<String> = lazy { "prefTaskIdSet_$listKey" }

    @JvmField
    val ids: MutableList<String> = ArrayList()

    object Factory {
        private val caches = HashMap<String, ListCache>()

        /** The cache of the list with this key. */
        @JvmStatic
        fun find(listKey: String): ListCache? = synchronized(caches) {
            caches.getOrPut(listKey) { ListCache(listKey) }
        }
    }
}
