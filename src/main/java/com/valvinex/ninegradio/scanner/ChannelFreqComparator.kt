/*
 * Orders channel entries by ascending freqHz, so sorting places lower frequencies first.
 */
package com.valvinex.ninegradio.scanner

import kotlin.comparisons.compareValues

class ChannelFreqComparator : Comparator<FrequencyScanner.ChannelEntry> {
    override fun compare(a: FrequencyScanner.ChannelEntry, b: FrequencyScanner.ChannelEntry): Int =
        compareValues(a.freqHz, b.freqHz)
}
