package com.valvinex.ninegradio.dsp

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.sin

/**
 * Windowed FFT of complex I/Q into power bins in dBFS (a full-scale tone reads 0 dB), with DC in
 * the middle bin, exponential frame averaging over [setFrameAveragingCount] frames and a peak hold.
 */
class FftEngine(size: Int = 2048) {

    enum class Window { RECTANGULAR, HANN, HAMMING, BLACKMAN, BLACKMAN_HARRIS }

    /** A power of two; other values are rounded down to one, within 64..65536. */
    var size: Int = 0
        set(value) {
            field = Integer.highestOneBit(value.coerceIn(64, 65536))
            re = DoubleArray(field); im = DoubleArray(field); avg = null; peakHold = null
            buildWindow()
        }
    var window: Window = Window.BLACKMAN_HARRIS
        set(value) { field = value; buildWindow() }

    /** Highest value each bin has reached since the last reset; null before the first frame. */
    var peakHold: FloatArray? = null
        private set
    private var averaging = 1
    private var avg: DoubleArray? = null
    private var win = DoubleArray(0)
    private var winGain = 1.0
    private var re = DoubleArray(0)
    private var im = DoubleArray(0)

    init { this.size = size }

    fun setFrameAveragingCount(n: Int) { averaging = n.coerceAtLeast(1); avg = null }

    fun resetPeakHold() { peakHold = null }

    /** Raw RTL-SDR bytes: unsigned I, Q pairs centred on 127.5. */
    fun computeFromBytes(iq: ByteArray, len: Int = iq.size): FloatArray {
        val f = FloatArray(minOf(len, 2 * size) and 1.inv())
        for (k in f.indices) f[k] = ((iq[k].toInt() and 0xFF) - 127.5f) / 127.5f
        return compute(f)
    }

    /** The first [size] complex samples of [iq] (zero-padded when shorter). */
    fun compute(iq: FloatArray): FloatArray {
        val n = size
        val m = minOf(n, iq.size / 2)
        for (k in 0 until n) {
            re[k] = if (k < m) iq[2 * k] * win[k] else 0.0
            im[k] = if (k < m) iq[2 * k + 1] * win[k] else 0.0
        }
        fft(re, im)
        val first = avg == null
        val a = avg ?: DoubleArray(n).also { avg = it }
        val out = FloatArray(n)
        for (k in 0 until n) {
            val b = (k + n / 2) % n
            val p = (re[b] * re[b] + im[b] * im[b]) / winGain
            a[k] = if (first) p else a[k] + (p - a[k]) / averaging
            out[k] = (10.0 * log10(a[k] + 1e-20)).toFloat()
        }
        val peak = peakHold
        if (peak == null || peak.size != n) peakHold = out.copyOf()
        else for (k in 0 until n) if (out[k] > peak[k]) peak[k] = out[k]
        return out
    }

    private fun buildWindow() {
        val n = size
        if (n == 0) return
        win = DoubleArray(n) { i ->
            val x = 2.0 * PI * i / (n - 1)
            when (window) {
                Window.RECTANGULAR -> 1.0
                Window.HANN -> 0.5 - 0.5 * cos(x)
                Window.HAMMING -> 0.54 - 0.46 * cos(x)
                Window.BLACKMAN -> 0.42 - 0.5 * cos(x) + 0.08 * cos(2 * x)
                Window.BLACKMAN_HARRIS -> 0.35875 - 0.48829 * cos(x) + 0.14128 * cos(2 * x) - 0.01168 * cos(3 * x)
            }
        }
        val s = win.sum()
        winGain = s * s
    }

    /** In-place iterative radix-2 FFT. */
    private fun fft(re: DoubleArray, im: DoubleArray) {
        val n = re.size
        var j = 0
        for (i in 1 until n) {
            var bit = n shr 1
            while (j and bit != 0) { j = j xor bit; bit = bit shr 1 }
            j = j xor bit
            if (i < j) { var t = re[i]; re[i] = re[j]; re[j] = t; t = im[i]; im[i] = im[j]; im[j] = t }
        }
        var len = 2
        while (len <= n) {
            val ang = -2.0 * PI / len
            val wr = cos(ang); val wi = sin(ang)
            var i = 0
            while (i < n) {
                var cr = 1.0; var ci = 0.0
                for (k in 0 until len / 2) {
                    val a = i + k; val b = a + len / 2
                    val tr = re[b] * cr - im[b] * ci; val ti = re[b] * ci + im[b] * cr
                    re[b] = re[a] - tr; im[b] = im[a] - ti; re[a] += tr; im[a] += ti
                    val nr = cr * wr - ci * wi; ci = cr * wi + ci * wr; cr = nr
                }
                i += len
            }
            len = len shl 1
        }
    }
}
