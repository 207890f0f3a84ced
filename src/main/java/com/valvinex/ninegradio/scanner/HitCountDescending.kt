/*
 * Orders map entries by their Int value, highest first, by comparing b's value before a's.
 */
package com.valvinex.ninegradio.scanner

import kotlin.comparisons.compareValues

class HitCountDescending : Comparator<Map.Entry<Long, Int>> {
    override fun compare(a: Map.Entry<Long, Int>, b: Map.Entry<Long, Int>): Int =
        compareValues(b.value, a.value)
}
