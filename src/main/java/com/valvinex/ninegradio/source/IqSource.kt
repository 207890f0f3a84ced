package com.valvinex.ninegradio.source

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.log10

/**
 * A stream of raw RTL2832U samples: interleaved unsigned 8-bit I/Q (127.5 = zero), from a USB
 * dongle or an rtl_tcp server. [open] and [read] block; call them off the main thread.
 */
abstract class IqSource {
    data class SourceStatus(
        val signalStrengthDb: Float = -100f,
        val centerFrequency: Long = 0L,
        val sampleRate: Int = 0,
        val bytesRead: Long = 0L,
    )

    /** Shown in ConnectionState.Connected. */
    abstract val name: String
    var centerFrequency: Long = 100_000_000L
        protected set
    var sampleRate: Int = 2_048_000
        @JvmName("storeSampleRate") protected set
    var gainIndex: Int = 0
        protected set

    protected val status = MutableStateFlow(SourceStatus())
    val statusFlow: StateFlow<SourceStatus> get() = status
    private var bytesRead = 0L
    /** Called on the reading thread when the stream ends (read gives -1). */
    @Volatile var onEnd: (() -> Unit)? = null

    /** Connects and configures the device; throws IOException on failure. */
    abstract fun open()
    abstract fun close()
    /** Fills buf with whole I/Q pairs; returns the byte count, or -1 once closed. */
    protected abstract fun readBytes(buf: ByteArray): Int

    abstract fun setFrequency(hz: Long)
    abstract fun setSampleRate(rate: Int)
    /** Index into [GAINS_TENTHS_DB]. */
    abstract fun setGain(index: Int)
    abstract fun setTunerAgc(enabled: Boolean)
    /** The RTL2832U's digital AGC. */
    abstract fun setHardwareAgc(enabled: Boolean)
    abstract fun setPpm(ppm: Int)
    /** 0 off, 1 I branch, 2 Q branch. */
    abstract fun setDirectSampling(mode: Int)
    abstract fun setBiasTee(enabled: Boolean)

    fun read(buf: ByteArray): Int {
        val n = readBytes(buf)
        if (n > 0) {
            var p = 0.0
            for (i in 0 until n) { val v = (buf[i].toInt() and 0xFF) - 127.5; p += v * v }
            bytesRead += n
            val db = (10 * log10(p * 2 / n / (127.5 * 127.5) + 1e-12)).toFloat()
            status.value = SourceStatus(db, centerFrequency, sampleRate, bytesRead)
        } else if (n < 0) onEnd?.invoke()
        return n
    }

    companion object {
        /** R820T gain steps, tenths of a dB. */
        val GAINS_TENTHS_DB = intArrayOf(
            0, 9, 14, 27, 37, 77, 87, 125, 144, 157, 166, 197, 207, 229, 254,
            280, 297, 328, 338, 364, 372, 386, 402, 421, 434, 439, 445, 480, 496,
        )
    }
}
