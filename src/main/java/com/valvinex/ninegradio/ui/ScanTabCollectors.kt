/*
 * Two suspend collectors mirror a FrequencyScanner into the scan tab. The status collector fills
 * optional progress and text views and recentres the spectrum and waterfall. The hit collector
 * tunes the service to each hit, prepends a formatted line to two parallel lists capped at 300,
 * and saves the hit as a SignalLog row. Both change views and lists held on MainActivity.
 */
package com.valvinex.ninegradio.ui

import androidx.lifecycle.lifecycleScope
import com.valvinex.ninegradio.RtlSdrApplication
import com.valvinex.ninegradio.data.SignalLog
import com.valvinex.ninegradio.scanner.FrequencyScanner
import com.valvinex.ninegradio.toExactMhzString
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// --- Scan tab: scanner status collector ------------------------------------
suspend fun collectScanStatus(scanner: FrequencyScanner, activity: MainActivity) {
    // collectLatest lets a newer status replace an older one, but the block never suspends, so any
    // update it starts runs to the end.
    scanner.status.collectLatest { s ->
        val ctrl = activity.ctrlViews
        // Progress is scaled from a fraction, so 0.375 becomes 37, with toInt truncating.
        ctrl.progressScanTab        ?.progress = (s.progress * 100).toInt()
        ctrl.tvScanTabCurrentFreq   ?.text = "${s.currentFreqHz.toExactMhzString()} MHz"
        ctrl.tvScanTabHits          ?.text = "Hits: ${s.hitsFound}"
        ctrl.tvScanTabSignal        ?.text = "${"%.1f".format(s.signalDb)} dB"
        ctrl.tvScanTabNoiseFloor    ?.text = "Floor: ${"%.1f".format(s.noiseFloorDb)} dB"
        ctrl.tvScanTabRate          ?.text = "${"%.1f".format(s.channelsPerSecond)} ch/s"
        // A zero frequency leaves the views where they are instead of recentring them on 0 Hz.
        if (s.currentFreqHz > 0) {
            activity.binding.spectrumView.setCenterFrequency(activity.hardwareCenterFreqHz(s.currentFreqHz))
            activity.binding.spectrumView.setHardwareTunedFrequency(activity.trueHardwareCenterFreqHz(s.currentFreqHz))
            activity.binding.waterfallView.setCenterFrequency(activity.hardwareCenterFreqHz(s.currentFreqHz))
            activity.binding.waterfallView.setHardwareTunedFrequency(activity.trueHardwareCenterFreqHz(s.currentFreqHz))
        }
        if (s.activeFreqHz > 0) {
            activity.binding.spectrumView.setDemodDialFrequency(s.activeFreqHz)
        }
    }
}

// --- Scan tab: scanner hit collector ---------------------------------------
suspend fun collectScanHits(scanner: FrequencyScanner, activity: MainActivity) {
    // Plain collect handles hits one at a time, so none is skipped.
    scanner.hits.collect { hit ->
        activity.sdrService?.setFrequency(hit.freqHz)
        val fmt   = java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US)
            .format(java.util.Date(hit.timestampMs))
        val badge = when (hit.source) {
            FrequencyScanner.HitSource.PRIORITY -> " ★"
            FrequencyScanner.HitSource.SEARCH   -> " ?"
            else                                -> ""
        }
        val line = "[$fmt]  ${hit.freqHz.toExactMhzString()} MHz  " +
                   "${"%.0f".format(hit.signalDb)}dB$badge"

        // Both lists gain their new item at index 0 together, so a row's position in the log
        // matches its frequency.
        activity.scanTabHitLog.add(0, line)
        activity.scanTabHitFreqs.add(0, hit.freqHz)
        // When the 301st entry arrives, the oldest item, which is last, is dropped from each list.
        if (activity.scanTabHitLog.size > 300) {
            activity.scanTabHitLog.removeAt(activity.scanTabHitLog.size - 1)
            activity.scanTabHitFreqs.removeAt(activity.scanTabHitFreqs.size - 1)
        }
        activity.scanTabHitAdapter?.notifyDataSetChanged()

        (activity.application as RtlSdrApplication).database
            .let { db ->
                activity.lifecycleScope.launch {
                    db.signalLogDao().insert(SignalLog(
                        freqHz    = hit.freqHz,
                        mode      = hit.mode.name,
                        signalDb  = hit.signalDb,
                        timestamp = hit.timestampMs,
                        scanType  = hit.source.name.lowercase()
                    ))
                }
            }
    }
}
