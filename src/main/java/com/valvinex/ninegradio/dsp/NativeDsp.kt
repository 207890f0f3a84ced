package com.valvinex.ninegradio.dsp

import kotlin.math.atan2

/** The project's DSP kernels, computed in Kotlin (no native library is shipped). */
object NativeDsp {

    /** FM discriminator: gain · arg(z[k]·conj(z[k-1])); state holds the last (I, Q) across calls. */
    fun fmDemodulateStateful(iq: FloatArray, state: FloatArray, gain: Float): FloatArray =
        FloatArray(iq.size / 2).also { fmDemodulateStatefulInto(iq, state, gain, it) }

    fun fmDemodulateStatefulInto(iq: FloatArray, state: FloatArray, gain: Float, out: FloatArray) {
        var pi = state[0]; var pq = state[1]
        for (k in 0 until iq.size / 2) {
            val i = iq[2 * k]; val q = iq[2 * k + 1]
            out[k] = gain * atan2(q * pi - i * pq, i * pi + q * pq)
            pi = i; pq = q
        }
        state[0] = pi; state[1] = pq
    }

    /** The same FIR on I and Q, with circular delay lines bufI/bufQ and their position in pos[0]. */
    fun applyFirDual(iq: FloatArray, taps: FloatArray, bufI: FloatArray, bufQ: FloatArray, pos: IntArray): FloatArray {
        val n = iq.size / 2; val len = taps.size
        val out = FloatArray(2 * n)
        var p = pos[0]
        for (k in 0 until n) {
            bufI[p] = iq[2 * k]; bufQ[p] = iq[2 * k + 1]
            var yi = 0f; var yq = 0f; var idx = p
            for (j in 0 until len) {
                yi += taps[j] * bufI[idx]; yq += taps[j] * bufQ[idx]
                idx = if (idx == 0) len - 1 else idx - 1
            }
            out[2 * k] = yi; out[2 * k + 1] = yq
            p = if (p + 1 == len) 0 else p + 1
        }
        pos[0] = p
        return out
    }
}
