package com.valvinex.ninegradio.scanner

import com.valvinex.ninegradio.dsp.DemodMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Search mode: wideband sweep of the configured range from startFreqHz to stopFreqHz,
 * wrapping back to the start once the end is passed.
 * At each step: captures a block, detects signals, records each in-range signal as a hit.
 * Loops indefinitely while the coroutine is active.
 */
internal suspend fun CoroutineScope.searchLoop(
    config: FrequencyScanner.ScanConfig,
    scanner: FrequencyScanner,
    mode: DemodMode,
    dwellTimeMs: Long,
) {
    // Kept at least 1 so the progress division never divides by zero when start equals stop.
    val span = (config.stopFreqHz - config.startFreqHz).coerceAtLeast(1L)
    val blockBw = scanner.spectrumSpanHz.takeIf { it > 0 } ?: 2_048_000
    // The step is at least 90% of the block bandwidth, so adjacent blocks overlap by about 10%.
    // For example, a 2,048,000 Hz rate gives a minimum step of 1,843,200 Hz.
    val step = config.stepHz.coerceAtLeast((blockBw * 0.9).toLong())   // overlap windows
    // Puts the block's lower edge at startFreqHz, capped at stopFreqHz for ranges narrower than
    // half a block.
    var centreHz = minOf(config.startFreqHz + blockBw / 2, config.stopFreqHz)
    scanner._status.value = FrequencyScanner.ScanStatus(
        state = FrequencyScanner.ScanState.SCANNING,
        channelCount = 1,
    )
    // Counts every detection, including repeats of the same frequency, for this run only.
    var hitCount = 0

    while (isActive) {
        // While paused, polls every 100 ms without capturing, and centreHz stays put.
        if (scanner._status.value.state == FrequencyScanner.ScanState.PAUSED) {
            delay(100)
            continue
        }

        val capture = scanner.captureBlock(centreHz)
        var signalDb = scanner.fallbackSignalLevel()
        if (capture != null) {
            signalDb = capture.noiseFloorDb
            scanner.updateNoiseFloor(signalDb, false)
            // Drops detections that fall outside the configured range at the block edges.
            val signals = scanner.detectSignals(capture, config).filter {
                it.freqHz in config.startFreqHz..config.stopFreqHz
            }
            // Strongest in-range signal, or the block's noise floor when none was found
            signalDb = signals.maxOfOrNull { sig -> sig.signalDb } ?: signalDb
            for (signal in signals) {
                hitCount++
                scanner.upsertChannelRow(
                    freqHz = signal.freqHz,
                    signalDb = signal.signalDb,
                    noiseFloorDb = signal.noiseFloorDb,
                    isActive = true,
                    note = "search",
                )
                val hit = FrequencyScanner.ScanHit(
                    freqHz = signal.freqHz,
                    signalDb = signal.signalDb,
                    noiseFloorDb = signal.noiseFloorDb,
                    mode = mode,
                    source = FrequencyScanner.HitSource.SEARCH,
                )
                scanner.registerHit(hit)
                scanner._status.value = scanner._status.value.copy(
                    hitFreqHz = signal.freqHz,
                    hitCount = hitCount,
                    hitSource = FrequencyScanner.HitSource.SEARCH,
                )
            }
        }
        scanner._status.value = scanner._status.value.copy(
            currentFreqHz = centreHz,
            currentSignalDb = signalDb,
            noiseFloorDb = scanner.noiseFloorEstimate,
            hitCount = hitCount,
            progress = ((centreHz - config.startFreqHz).toFloat() / span).coerceIn(0f, 1f),
        )

        delay(dwellTimeMs)

        centreHz += step
        // Wraps to the first centre once the next block's lower edge is past stopFreqHz.
        if (centreHz - blockBw / 2 > config.stopFreqHz) {
            centreHz = minOf(config.startFreqHz + blockBw / 2, config.stopFreqHz)
        }
    }
}
