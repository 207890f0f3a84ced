/*
 * Measures a running source and the DSP engine over one interval and summarises the result as a
 * pass or fail Report. run snapshots the source's byte count and the engine's block count, waits,
 * then compares them with fresh values to get the real sample rate and the number of blocks
 * processed. The latest spectrum gives the median noise floor, the strongest bin and the centre
 * bin's rise above the floor. Each check that fails adds one line to problems, and the report
 * passes only when none was added.
 */
package com.valvinex.ninegradio.dsp

import com.valvinex.ninegradio.source.IqSource
import kotlinx.coroutines.delay

/**
 * Watches a live source and the engine for [durationMs]: the rate the samples really arrive at,
 * the engine's blocks, the spectrum's noise floor, strongest peak and DC spike, and the signal level.
 */
class SourceDiagnostic(private val dsp: DspEngine, private val src: IqSource, private val durationMs: Long = 1_000) {

    data class Report(
        val deviceName: String,
        val centerFrequency: Long,
        val nominalRate: Int,
        val measuredRate: Double,
        val blocks: Long,
        val noiseFloorDb: Float,
        val peakDb: Float,
        val peakOffsetHz: Long,
        val dcSpikeDb: Float,
        val signalDb: Float,
        val problems: List<String>,
    ) {
        val passed: Boolean get() = problems.isEmpty()

        override fun toString() = buildString {
            appendLine("Device: $deviceName")
            appendLine("Centre: ${"%.6f".format(centerFrequency / 1e6)} MHz")
            appendLine("Sample rate: $nominalRate S/s, measured ${"%.0f".format(measuredRate)} S/s")
            appendLine("DSP blocks: $blocks")
            appendLine("Noise floor: ${"%.1f".format(noiseFloorDb)} dB, peak ${"%.1f".format(peakDb)} dB at ${peakOffsetHz} Hz")
            appendLine("DC spike: ${"%.1f".format(dcSpikeDb)} dB above the floor")
            appendLine("Signal: ${"%.1f".format(signalDb)} dB")
            append(if (passed) "Result: OK" else "Problems:\n" + problems.joinToString("\n") { "- $it" })
        }
    }

    suspend fun run(): Report {
        val s0 = src.statusFlow.value
        val b0 = dsp.statsFlow.value.blocks
        val t0 = System.nanoTime()
        delay(durationMs)
        val secs = (System.nanoTime() - t0) / 1e9
        val s1 = src.statusFlow.value
        val blocks = dsp.statsFlow.value.blocks - b0
        val rate = src.sampleRate
        // Two bytes per complex sample: 4,096,000 bytes in 1.0 s measures 2,048,000 S/s.
        val measured = (s1.bytesRead - s0.bytesRead) / 2 / secs
        val spec = dsp.spectrumFlow.replayCache.lastOrNull() ?: FloatArray(0)
        val n = spec.size
        // The median bin serves as the floor; without a spectrum every level falls back to -120
        // dB.
        val floor = if (n == 0) -120f else spec.sorted()[n / 2]
        val peakBin = spec.indices.maxByOrNull { spec[it] } ?: 0
        val peak = if (n == 0) -120f else spec[peakBin]
        // The centre bin holds DC, so its height above the median is the DC spike.
        val dc = if (n == 0) 0f else spec[n / 2] - floor
        val problems = buildList {
            if (s1.bytesRead == s0.bytesRead) add("no samples arrived")
            else if (kotlin.math.abs(measured - rate) > rate * 0.05) add("samples arrive at ${"%.0f".format(measured)} S/s, not $rate")
            if (blocks == 0L) add("the DSP engine processed no blocks")
            if (n == 0) add("no spectrum")
            else if (peak - floor < 3f) add("flat spectrum: no signal or no antenna")
            if (dc > 20f) add("strong DC spike (${"%.1f".format(dc)} dB)")
        }
        return Report(src.name, src.centerFrequency, rate, measured, blocks, floor, peak,
            if (n == 0) 0L else (peakBin - n / 2).toLong() * rate / n, dc, s1.signalStrengthDb, problems)
    }
}
