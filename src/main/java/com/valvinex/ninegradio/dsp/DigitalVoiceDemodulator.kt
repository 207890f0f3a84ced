/*
 * Turns each IQ block into a DC-free FM output, carrying discriminator and blocker state across
 * calls so that consecutive blocks join up; all state resets when the sample rate changes.
 */
package com.valvinex.ninegradio.dsp

/**
 * FM digital voice demodulator: stateful FM discriminator followed by a DC blocker.
 */
class DigitalVoiceDemodulator : Demodulator() {

    override fun getMode() = DemodMode.DMR

    private val fmState = FloatArray(2)
    private var cachedSampleRate = 0
    private var dcPrev = 0f; private var dcAcc = 0f

    private fun init(sampleRate: Int) {
        fmState[0] = 0f; fmState[1] = 0f
        dcPrev = 0f; dcAcc = 0f
        cachedSampleRate = sampleRate
    }

    override fun demodulate(iq: FloatArray, sampleRate: Int): FloatArray {
        if (sampleRate != cachedSampleRate) init(sampleRate)
        val BW_RAD = 31415.928f  // 2π × 5 kHz
        // At 48000 Hz the gain is 48000 / 31415.928, about 1.528.
        val gain = sampleRate / BW_RAD
        val fm = NativeDsp.fmDemodulateStateful(iq, fmState, gain)
        // DC blocker
        val out = FloatArray(fm.size)
        for (i in fm.indices) {
            // First-order high-pass filter: the 0.9999 leak makes any constant offset decay
            // instead of building up.
            dcAcc = (dcAcc + fm[i] - dcPrev) * 0.9999f; dcPrev = fm[i]; out[i] = dcAcc
        }
        return out
    }
}
