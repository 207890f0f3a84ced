package com.valvinex.ninegradio.dsp

import kotlin.math.sqrt

/** RAW undemodulated IQ — outputs the instantaneous magnitude of the complex baseband signal. */
class RawDemodulator : Demodulator() {
    override fun getMode() = DemodMode.RAW

    override fun demodulate(iq: FloatArray, sampleRate: Int): FloatArray {
        // Samples are interleaved I, Q pairs, so an odd trailing value is ignored.
        val n = iq.size / 2
        return FloatArray(n) { i ->
            val iv = iq[i * 2]
            val qv = iq[i * 2 + 1]
            sqrt(iv * iv + qv * qv)
        }
    }
}
