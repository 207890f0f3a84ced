/*
 * Turns interleaved I/Q samples into narrowband FM audio. A native stateful discriminator produces
 * raw audio, and each sample then passes through a DC-blocking high-pass, a biquad low-pass, an
 * attack/release envelope AGC and a soft clipper. Filter memories, AGC state and fmState persist
 * across calls. initState rebuilds all of them whenever the sample rate changes.
 */
package com.valvinex.ninegradio.dsp

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tanh

class NfmDemodulator : Demodulator() {
    override fun getMode() = DemodMode.NFM
    private val fmState = FloatArray(2)
    private var lpfB0 = 1f; private var lpfB1 = 0f; private var lpfB2 = 0f
    private var lpfA1 = 0f; private var lpfA2 = 0f
    private var lpfX1 = 0f; private var lpfX2 = 0f; private var lpfY1 = 0f; private var lpfY2 = 0f
    private var atkAlpha = 0f; private var relAlpha = 0f
    private var dcPrev = 0f; private var dcAcc = 0f
    private var agcGain = 1f; private var agcEnv = 0f
    /**
     * Zero forces initState on the first call with a nonzero rate.
     */
    private var cachedSampleRate = 0

    override fun demodulate(iq: FloatArray, sampleRate: Int): FloatArray {
        if (sampleRate != cachedSampleRate) {
            initState(sampleRate)
            cachedSampleRate = sampleRate
        }
        val totalSamples = iq.size / 2
        val result = FloatArray(totalSamples)
        val fmAudio = NativeDsp.fmDemodulateStateful(iq, fmState, sampleRate / (PI.toFloat() * 10000f))

        for (i in 0 until totalSamples) {
            // DC blocking high-pass
            val dcBlocked = (dcAcc + fmAudio[i] - dcPrev) * 0.9999f
            dcPrev = fmAudio[i]; dcAcc = dcBlocked

            // Biquad low-pass
            val lpfOut = lpfB0 * dcBlocked + lpfB1 * lpfX1 + lpfB2 * lpfX2 - lpfA1 * lpfY1 - lpfA2 * lpfY2
            lpfX2 = lpfX1; lpfX1 = dcBlocked; lpfY2 = lpfY1; lpfY1 = lpfOut

            val peak = abs(lpfOut)
            val threshold = 0.7f

            // Envelope follower with separate attack and release
            agcEnv = if (peak > agcEnv) atkAlpha * agcEnv + (1f - atkAlpha) * peak
                      else relAlpha * agcEnv + (1f - relAlpha) * peak
            // Near-zero envelopes leave the gain unchanged. Otherwise the gain drives the envelope
            // toward 0.7: an envelope of 0.01 gives a gain of 70, and anything below 0.0035 hits
            // the 200 cap.
            if (agcEnv > 1e-7f) {
                agcGain = (threshold / agcEnv).coerceIn(1e-3f, 200f)
            }

            // Soft clip above +/-0.9
            var out = lpfOut * agcGain
            out = when {
                // The excess over 0.9 is squashed by 0.1·tanh(10x), so output stays under 1.0. For
                // example, 1.0 becomes about 0.976.
                out > 0.9f -> 0.9f + (out - 0.9f).let { 0.1f * tanh(10.0 * it).toFloat() }
                out < -0.9f -> -0.9f - (-out - 0.9f).let { 0.1f * tanh(10.0 * it).toFloat() }
                else -> out
            }
            result[i] = out
        }
        return result
    }

    private fun initState(fs: Int) {
        // The cutoff is held to 45% of the rate, so fs 8000 gives 3600 Hz.
        val fc = min(5000.0, fs * 0.45)
        val w0 = 2.0 * PI * fc / fs
        val cosW0 = cos(w0)
        // Low-pass coefficients for Q = 1/√2, normalized by a0 = 1 + alpha.
        val alpha = sin(w0) / sqrt(2.0)
        val invA0 = 1.0 / (alpha + 1.0)
        val b0 = (1.0 - cosW0) / 2.0 * invA0
        lpfB0 = b0.toFloat(); lpfB1 = ((1.0 - cosW0) * invA0).toFloat()
        lpfB2 = b0.toFloat(); lpfA1 = (cosW0 * -2.0 * invA0).toFloat()
        lpfA2 = ((1.0 - alpha) * invA0).toFloat()
        lpfX1 = 0f; lpfX2 = 0f; lpfY1 = 0f; lpfY2 = 0f
        // One-pole coefficients for a 50 ms attack and a 1 s release.
        atkAlpha = exp(-1.0 / (0.05 * fs)).toFloat()
        relAlpha = exp(-1.0 / (1.0 * fs)).toFloat()
        dcPrev = 0f; dcAcc = 0f
        agcGain = 1f; agcEnv = 0f
        fmState[0] = 0f; fmState[1] = 0f
    }
}
