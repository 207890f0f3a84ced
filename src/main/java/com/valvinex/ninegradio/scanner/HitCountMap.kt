package com.valvinex.ninegradio.scanner

import java.util.LinkedHashMap

/**
 * LRU map mapping frequency (Hz) to scan hit count.
 * Evicts the eldest entry once more than 4096 entries are held.
 * Access order=true so that get()/put() promote entries to most-recently-used.
 */
class HitCountMap : LinkedHashMap<Long, Int>(16, 0.75f, true) {
    /**
     * Called after every put; returning true drops the least recently accessed entry, so the map
     * never holds more than 4096 entries.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Int>?): Boolean =
        size > 4096
}
