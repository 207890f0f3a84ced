/*
 * Mirrors each channel table the scanner emits into the activity's scan-tab row list, then has the
 * adapter redraw all rows.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.scanner.FrequencyScanner
import kotlinx.coroutines.flow.collectLatest

internal suspend fun attachScanTabCollectors(scanner: FrequencyScanner, activity: MainActivity) {
    scanner.channelTable.collectLatest { rows ->
        activity.scanTabChannelRows.clear()
        activity.scanTabChannelRows.addAll(rows)
        activity.scanTabChannelAdapter?.notifyDataSetChanged()
    }
}
