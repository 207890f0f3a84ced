package com.valvinex.ninegradio.scanner

import com.valvinex.ninegradio.dsp.DemodMode
import com.valvinex.ninegradio.dsp.DspEngine
import com.valvinex.ninegradio.source.IqSource
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Scans with the running [dsp] engine: tunes [device] block by block and reads the engine's
 * spectrum. SEARCH sweeps a range for any signal ([searchLoop]); CHANNEL steps through the
 * range's channels.
 * [signalLevel] is the fallback level provider (used when no spectrum arrives).
 */
class FrequencyScanner(val device: IqSource, private val dsp: DspEngine, private val signalLevel: () -> Any? = { null }) {

    enum class ScanState { IDLE, SCANNING, PAUSED }

    enum class HitSource { SEARCH, CHANNEL, PRIORITY }

    /** [squelchDb] is how far above the noise floor a signal must rise. */
    data class ScanConfig(
        val startFreqHz: Long,
        val stopFreqHz: Long,
        val stepHz: Long = 12_500,
        val squelchDb: Float = 15f,
        val dwellTimeMs: Long = 100,
        val mode: DemodMode = DemodMode.NFM,
        val reverse: Boolean = false,
        val holdOnSignal: Boolean = false,
        val adaptive: Boolean = true,
    )

    data class ScanStatus(
        val state: ScanState = ScanState.IDLE,
        val channelCount: Int = 0,
        val hitFreqHz: Long = 0,
        val hitCount: Int = 0,
        val hitSource: HitSource? = null,
        val currentFreqHz: Long = 0,
        val currentSignalDb: Float = -120f,
        val noiseFloorDb: Float = -120f,
        val progress: Float = 0f,
        val channelsPerSecond: Float = 0f,
    ) {
        // The scan tab reads these names; the loops write the ones they stand for.
        val hitsFound: Int get() = hitCount
        val signalDb: Float get() = currentSignalDb
        val activeFreqHz: Long get() = hitFreqHz
    }

    data class ScanHit(
        val freqHz: Long,
        val signalDb: Float,
        val noiseFloorDb: Float,
        val mode: DemodMode,
        val source: HitSource,
        val timestampMs: Long = System.currentTimeMillis(),
    )

    data class ChannelEntry(
        val freqHz: Long,
        val signalDb: Float,
        val noiseFloorDb: Float,
        val hits: Int,
        val lastSeenMs: Long,
        val isActive: Boolean,
        val note: String,
    )

    /** One spectrum (dB bins, DC in the middle) taken at [centreHz]. */
    class Capture(val centreHz: Long, val sampleRate: Int, val bins: FloatArray, val noiseFloorDb: Float)

    data class Signal(val freqHz: Long, val signalDb: Float, val noiseFloorDb: Float)

    internal val _status = MutableStateFlow(ScanStatus())
    val status: StateFlow<ScanStatus> = _status
    private val _hits = MutableSharedFlow<ScanHit>(extraBufferCapacity = 64)
    val hits: SharedFlow<ScanHit> = _hits
    private val _channelTable = MutableStateFlow<List<ChannelEntry>>(emptyList())
    val channelTable: StateFlow<List<ChannelEntry>> = _channelTable
    private val hitCounts = HitCountMap()
    var noiseFloorEstimate = -120f
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null
    private var captures = 0
    private var rateStartMs = 0L

    /** Starts the scan [kind]: SEARCH runs [searchLoop], the others step through channels. */
    fun start(config: ScanConfig, kind: HitSource = HitSource.SEARCH) {
        stop()
        dsp.setDemodMode(config.mode)
        captures = 0; rateStartMs = System.currentTimeMillis()
        job = scope.launch {
            if (kind == HitSource.SEARCH) searchLoop(config, this@FrequencyScanner, config.mode, config.dwellTimeMs)
            else channelLoop(config, kind)
        }
    }

    fun stop() {
        job?.cancel(); job = null
        _status.value = _status.value.copy(state = ScanState.IDLE)
    }

    fun pause() { if (_status.value.state == ScanState.SCANNING) _status.value = _status.value.copy(state = ScanState.PAUSED) }

    fun resume() { if (_status.value.state == ScanState.PAUSED) _status.value = _status.value.copy(state = ScanState.SCANNING) }

    /** Forgets hits, channel rows and the floor. */
    fun reset() {
        synchronized(hitCounts) { hitCounts.clear() }
        _channelTable.value = emptyList()
        noiseFloorEstimate = -120f
        _status.value = ScanStatus(state = _status.value.state)
    }

    /** The [n] frequencies with the most hits, busiest first. */
    fun busiest(n: Int = 10): List<Pair<Long, Int>> = synchronized(hitCounts) {
        hitCounts.entries.sortedWith(HitCountDescending()).take(n).map { it.key to it.value }
    }

    /** The band the engine's spectrum spans: the sample rate over the display's FFT decimation. */
    val spectrumSpanHz: Int get() = device.sampleRate / dsp.fftDecimation.coerceAtLeast(1)

    /**
     * Tunes to [centreHz] and waits for a spectrum computed after the retune, tuning again when the
     * receiver was retuned meanwhile (the scan tab tunes to each hit); null on timeout.
     */
    suspend fun captureBlock(centreHz: Long): Capture? {
        val bins = withTimeoutOrNull(2_000) {
            var b: FloatArray
            do { ensureActive(); device.setFrequency(centreHz); b = dsp.spectrumFlow.drop(2).first() } while (device.centerFrequency != centreHz)
            b
        } ?: return null
        captures++
        val secs = (System.currentTimeMillis() - rateStartMs) / 1000f
        if (secs > 0) _status.value = _status.value.copy(channelsPerSecond = captures / secs)
        return Capture(centreHz, spectrumSpanHz, bins, bins.sorted()[bins.size / 2])
    }

    fun fallbackSignalLevel(): Float = signalLevel() as? Float ?: dsp.statsFlow.value.signalDb

    /** Follows the floor slowly, or jumps to [db] when [reset]. */
    fun updateNoiseFloor(db: Float, reset: Boolean) {
        noiseFloorEstimate = if (reset || noiseFloorEstimate <= -120f) db else noiseFloorEstimate + (db - noiseFloorEstimate) * 0.1f
    }

    /** Peaks that rise [ScanConfig.squelchDb] above the floor, one per run of bins, on the step grid. */
    fun detectSignals(capture: Capture, config: ScanConfig): List<Signal> {
        val b = capture.bins; val n = b.size
        val floor = if (config.adaptive) capture.noiseFloorDb else noiseFloorEstimate
        val limit = floor + config.squelchDb
        val out = ArrayList<Signal>()
        var k = 0
        while (k < n) {
            if (b[k] < limit) { k++; continue }
            var peak = k
            while (k < n && b[k] >= limit) { if (b[k] > b[peak]) peak = k; k++ }
            out += Signal(snap(capture.centreHz + (peak - n / 2).toLong() * capture.sampleRate / n, config.stepHz), b[peak], floor)
        }
        return out
    }

    fun upsertChannelRow(freqHz: Long, signalDb: Float, noiseFloorDb: Float, isActive: Boolean, note: String) {
        val rows = _channelTable.value.toMutableList()
        val i = rows.indexOfFirst { it.freqHz == freqHz }
        val hits = if (i >= 0) rows[i].hits + (if (isActive) 1 else 0) else if (isActive) 1 else 0
        val row = ChannelEntry(freqHz, signalDb, noiseFloorDb, hits, System.currentTimeMillis(), isActive, note)
        if (i >= 0) rows[i] = row else rows += row
        _channelTable.value = rows.sortedWith(ChannelFreqComparator())
    }

    suspend fun registerHit(hit: ScanHit) {
        synchronized(hitCounts) { hitCounts[hit.freqHz] = (hitCounts[hit.freqHz] ?: 0) + 1 }
        _hits.emit(hit)
    }

    /**
     * CHANNEL: one capture per channel, tuned a quarter of the rate below it (clear of the
     * DC spike), the level is the highest bin within half a step.
     */
    private suspend fun CoroutineScope.channelLoop(config: ScanConfig, src: HitSource) {
        val list = (config.startFreqHz..config.stopFreqHz step config.stepHz.coerceAtLeast(1)).toList()
            .let { if (config.reverse) it.reversed() else it }
        if (list.isEmpty()) return
        _status.value = ScanStatus(state = ScanState.SCANNING, channelCount = list.size)
        var i = 0; var hitCount = 0
        while (isActive) {
            if (_status.value.state == ScanState.PAUSED) { delay(100); continue }
            val f = list[i % list.size]
            val rate = spectrumSpanHz
            val cap = captureBlock(f + rate / 4)
            val db = cap?.bins?.let { b ->
                val half = (config.stepHz / 2 * b.size / rate).toInt()
                (b.size / 4 - half..b.size / 4 + half).maxOf { b[it.coerceIn(b.indices)] }
            } ?: fallbackSignalLevel()
            val floor = cap?.noiseFloorDb ?: noiseFloorEstimate
            updateNoiseFloor(floor, false)
            val active = db >= floor + config.squelchDb
            upsertChannelRow(f, db, floor, active, src.name.lowercase())
            if (active) {
                hitCount++
                registerHit(ScanHit(f, db, floor, config.mode, src))
                _status.value = _status.value.copy(hitFreqHz = f, hitCount = hitCount, hitSource = src)
            }
            _status.value = _status.value.copy(currentFreqHz = f, currentSignalDb = db, noiseFloorDb = noiseFloorEstimate,
                progress = (i % list.size + 1f) / list.size)
            delay(config.dwellTimeMs)
            if (!(active && config.holdOnSignal)) i++
        }
    }

    private fun snap(hz: Long, step: Long) = if (step <= 0) hz else (hz.toDouble() / step).roundToLong() * step
}
