package com.valvinex.ninegradio.dsp

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * SSB demodulator: Weaver method for USB/LSB.
 * Mixes IQ by cos/sin at BFO freq, low-pass filters each, then mixes back by the BFO and keeps the real part.
 */
class SsbDemodulator(private val isUsb: Boolean) : Demodulator() {
    override fun getMode() = if (isUsb) DemodMode.USB else DemodMode.LSB
    private val bfoFreq = 1500.0  // BFO frequency in Hz
    private var bfoPhase = 0.0

    // Low-pass filter state for I and Q channels
    private var lpfTaps: FloatArray = FloatArray(0)
    private var lpfSampleRate = 0
    private val LPF_TAPS = 63
    private val LPF_CUTOFF = 1500.0
    private var lpfBufI = FloatArray(LPF_TAPS)
    private var lpfBufQ = FloatArray(LPF_TAPS)
    /**
     * The position is held in a one-element array so it can be passed by reference and kept across
     * calls.
     */
    private val lpfBufPos = intArrayOf(0)

    // DC bias removal filter
    private var dcX1 = 0f
    private var dcY1 = 0f
    private val DC_R = 0.9995f

    // Single-stage AGC: target 0.7, moderate attack
    private var agcGain = 1f
    private var agcEnv = 0f
    private var agcAtkAlpha = 0f
    private var agcRelAlpha = 0f
    private var agcFsCache = 0

    private fun buildLpf(numTaps: Int, cutoff: Double, sampleRate: Double): FloatArray {
        val h = FloatArray(numTaps)
        val fc = cutoff / sampleRate
        val m = numTaps - 1.0
        for (i in 0 until numTaps) {
            val n = i - m / 2.0
            val arg = n * (fc * (2 * Math.PI))
            // With 63 taps the centre tap has n = 0, and sinc(0) is 1.
            val sinc = if (arg == 0.0) 1.0 else sin(arg) / arg
            val window = 0.54 - 0.46 * cos(2 * Math.PI * i / m)
            h[i] = (sinc * window).toFloat()
        }
        return h
    }

    private fun initAgc(fs: Int) {
        val attackTau = 0.050  // 50 ms
        val releaseTau = 1.500  // 1.5 s
        // At 48000 Hz the attack coefficient is exp(-1/2400), about 0.99958.
        agcAtkAlpha = kotlin.math.exp(-1.0 / (fs * attackTau)).toFloat()
        agcRelAlpha = kotlin.math.exp(-1.0 / (fs * releaseTau)).toFloat()
        agcGain = 1f
        agcEnv = 0f
        agcFsCache = fs
    }

    override fun demodulate(iq: FloatArray, sampleRate: Int): FloatArray {
        // Input is interleaved I,Q, so an odd trailing value is ignored.
        val n = iq.size / 2
        val audio = FloatArray(n)
        // USB turns the BFO down and LSB up, so the wanted sideband lands on 0 Hz (±1500 Hz).
        val bfoStep = (if (isUsb) -2 else 2) * Math.PI * bfoFreq / sampleRate

        // Changing the rate rebuilds the taps and clears the filter history, so samples from the
        // old rate never pass through the new taps. The cutoff is capped at 0.45 of the rate to
        // stay below Nyquist; at 3000 Hz it becomes 1350 Hz instead of 1500 Hz.
        if (sampleRate != lpfSampleRate) {
            val cutoff = min(LPF_CUTOFF, sampleRate * 0.45)
            lpfTaps = buildLpf(LPF_TAPS, cutoff, sampleRate.toDouble())
            lpfSampleRate = sampleRate
            lpfBufI = FloatArray(LPF_TAPS)
            lpfBufQ = FloatArray(LPF_TAPS)
            lpfBufPos[0] = 0
        }
        if (sampleRate != agcFsCache) initAgc(sampleRate)

        // Step 1: BFO mixing
        val mixed = FloatArray(iq.size)
        val osc = FloatArray(iq.size)
        for (i in 0 until n) {
            val I = iq[i * 2]
            val Q = iq[i * 2 + 1]
            val cosP = cos(bfoPhase).toFloat()
            val sinP = sin(bfoPhase).toFloat()
            mixed[i * 2]     = I * cosP - Q * sinP
            mixed[i * 2 + 1] = Q * cosP + I * sinP
            osc[i * 2] = cosP; osc[i * 2 + 1] = sinP
            bfoPhase += bfoStep
            // Wrapping keeps the phase small, so it does not lose precision over long runs.
            bfoPhase %= 2 * Math.PI
        }

        // Step 2: FIR low-pass filter
        val filtered = NativeDsp.applyFirDual(mixed, lpfTaps, lpfBufI, lpfBufQ, lpfBufPos)

        // Step 3: Post-LPF processing (DC removal, AGC, soft limiter) in Kotlin
        for (i in 0 until n) {
            val xI = filtered[i * 2]
            val xQ = filtered[i * 2 + 1]
            // Second Weaver mix: back up (USB) or down (LSB) by the BFO, real part.
            var x = xI * osc[i * 2] + xQ * osc[i * 2 + 1]

            // DC bias removal (one-pole high-pass)
            val hp = x - dcX1 + DC_R * dcY1
            dcX1 = x
            dcY1 = hp
            x = hp

            // Single-stage AGC (target 0.7)
            val absX = kotlin.math.abs(x)
            agcEnv = if (absX > agcEnv) {
                agcAtkAlpha * agcEnv + (1 - agcAtkAlpha) * absX
            } else {
                agcRelAlpha * agcEnv + (1 - agcRelAlpha) * absX
            }
            // Near silence the previous gain is kept rather than rising without bound. The gain is
            // clamped to 0.001..200.
            if (agcEnv > 1e-7f) {
                agcGain = (0.7f / agcEnv).coerceIn(0.001f, 200f)
            }
            x *= agcGain

            // Soft limiter (knee at ±0.9, tanh compression)
            val knee = 0.9f; val kneeInv = 10.0
            // Because tanh stays below 1, the output never goes past ±1.0 (0.9 + 0.10).
            x = if (x > knee) knee + 0.10f * kotlin.math.tanh((x - knee) * kneeInv).toFloat()
                else if (x < -knee) -knee - 0.10f * kotlin.math.tanh((-x - knee) * kneeInv).toFloat()
                else x

            audio[i] = x
        }

        return audio
    }
}
