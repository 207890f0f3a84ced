/*
 * Shows each status's signal strength on the meter and as a one-decimal dBFS label.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.source.IqSource

internal fun MainActivity.onSourceStatus(status: IqSource.SourceStatus) {
    updateSignalMeter(status.signalStrengthDb)
    binding.tvSignalDb.text = "%.1f".format(status.signalStrengthDb) + " dBFS"
}
