// Stand-in for the radio spectrum that an RTL2832U dongle would receive: uint8 I/Q at the tuned
// frequency and sample rate, the sum of the given emitters plus Gaussian noise.
package com.valvinex.ninegradio.stubs

import java.util.Random
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/** One transmitter on the air. */
interface Emitter {
    val frequencyHz: Long

    /** Writes n complex baseband samples (I,Q interleaved, |z| <= 1) centred on [frequencyHz],
     *  from absolute sample index [start] at [sampleRate], into out[0 until 2n]. */
    fun render(out: FloatArray, n: Int, start: Long, sampleRate: Int)
}

/** Unmodulated carrier. */
class Carrier(override val frequencyHz: Long, private val level: Float = 0.5f) : Emitter {
    override fun render(out: FloatArray, n: Int, start: Long, sampleRate: Int) {
        for (k in 0 until n) { out[2 * k] = level; out[2 * k + 1] = 0f }
    }
}

/** FM carrier modulated by a sine tone. */
class FmTone(
    override val frequencyHz: Long,
    private val toneHz: Double = 1000.0,
    private val deviationHz: Double = 5000.0,
    private val level: Float = 0.5f,
) : Emitter {
    override fun render(out: FloatArray, n: Int, start: Long, sampleRate: Int) {
        val beta = deviationHz / toneHz
        for (k in 0 until n) {
            val ph = beta * sin(2 * PI * toneHz * (start + k) / sampleRate)
            out[2 * k] = (level * cos(ph)).toFloat(); out[2 * k + 1] = (level * sin(ph)).toFloat()
        }
    }
}

/** Mixes [emitters] to the tuned [centerHz] and quantises them to RTL2832U bytes. */
class SignalGenerator(
    val emitters: List<Emitter>,
    @Volatile var centerHz: Long = 100_000_000L,
    @Volatile var sampleRate: Int = 2_048_000,
    private val noise: Float = 0.02f,
    seed: Long = 1L,
) {
    private val random = Random(seed)
    private var sample = 0L
    private var tmp = FloatArray(0)

    /** Fills buf (an even length) with the next buf.size / 2 I/Q pairs. */
    @Synchronized
    fun fill(buf: ByteArray) {
        val n = buf.size / 2
        val fs = sampleRate
        val acc = FloatArray(2 * n) { (random.nextGaussian() * noise).toFloat() }
        if (tmp.size < 2 * n) tmp = FloatArray(2 * n)
        for (e in emitters) {
            val off = e.frequencyHz - centerHz
            if (abs(off) * 2 >= fs) continue
            e.render(tmp, n, sample, fs)
            val w = 2 * PI * off / fs
            for (k in 0 until n) {
                val ph = w * ((sample + k) % fs)
                val c = cos(ph).toFloat(); val s = sin(ph).toFloat()
                val i = tmp[2 * k]; val q = tmp[2 * k + 1]
                acc[2 * k] += i * c - q * s; acc[2 * k + 1] += i * s + q * c
            }
        }
        for (j in 0 until 2 * n) buf[j] = (127.5f + 127.5f * acc[j]).roundToInt().coerceIn(0, 255).toByte()
        sample += n
    }

    fun next(bytes: Int): ByteArray = ByteArray(bytes).also { fill(it) }
}
