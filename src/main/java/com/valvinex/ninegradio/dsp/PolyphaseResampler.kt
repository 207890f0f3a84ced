package com.valvinex.ninegradio.dsp

import kotlin.math.cos

/**
 * Polyphase arbitrary rational resampler.
 *
 * Up-samples by [interpFactor] and down-samples by [decimFactor] in a single
 * pass, using a pre-computed set of polyphase filter sub-banks.  This avoids
 * the heavy intermediate buffering required by the naïve "interpolate then
 * decimate" approach.
 *
 * An FIR prototype filter is designed once at construction time; at runtime
 * each output sample is computed by applying only the sub-filter selected by
 * the fractional phase position.
 */
class PolyphaseResampler(
    val inputRate: Int,
    val outputRate: Int,
    tapCount: Int = 127
) {
    private val interpFactor: Int
    private val decimFactor: Int
    private val numPhases: Int
    private val phaseLen: Int

    companion object {
        private const val MAX_PHASE_LEN = 128
        private const val MIN_TAPS_PER_PHASE = 32
    }

    private val filterBank: Array<FloatArray>
    private val delayLine: FloatArray

    private var dlPos = 0
    private var inputCounter = 0L
    private var outputCounter = 0L
    private var cachedOutput = FloatArray(0)

    init {
        // Reducing by the gcd keeps the phase count small; 44100 to 48000 gives g=300,
        // interpFactor 160, decimFactor 147.
        val g = gcd(inputRate, outputRate)
        interpFactor = outputRate / g
        decimFactor = inputRate / g
        numPhases = interpFactor
        // Taps per phase is ceil(tapCount / numPhases), held within 32..128; with 160 phases, 127
        // taps gives 1, which is raised to 32.
        phaseLen = maxOf(MIN_TAPS_PER_PHASE, (tapCount + numPhases - 1) / numPhases)
            .let { if (it > MAX_PHASE_LEN) MAX_PHASE_LEN else it }

        // Cutoff is the lower of 0.45 and numPhases / (2 * decimFactor) of the input rate, taken
        // to the numPhases-times faster rate the prototype runs at.
        val cutoff = minOf(0.45, numPhases.toDouble() / (2.0 * decimFactor)) / numPhases
        val totalLen = phaseLen * numPhases
        val proto = buildSincFir(totalLen, cutoff)

        // Scale by interpFactor so the output amplitude matches the input
        // (each input sample is spread into interpFactor output contributions).
        filterBank = Array(numPhases) { FloatArray(phaseLen) }
        for (i in 0 until totalLen) {
            // Phase p receives proto[p], proto[p + numPhases], and so on, so each sub-filter takes
            // every numPhases-th prototype tap.
            filterBank[i % numPhases][i / numPhases] = proto[i] * numPhases
        }

        delayLine = FloatArray(phaseLen)
    }

    private fun buildSincFir(numTaps: Int, fc: Double): FloatArray {
        val h = FloatArray(numTaps)
        val mid = (numTaps - 1) / 2.0
        val m = (numTaps - 1).toDouble()

        for (i in 0 until numTaps) {
            val x = (i.toDouble() - mid) * (2.0 * Math.PI * fc)
            // At the centre tap x is zero, so the limit value 1 is used instead of dividing by
            // zero.
            val sinc = if (Math.abs(x) < 1e-9) 1.0 else Math.sin(x) / x

            // 4-term Blackman-Harris window
            val a0 = 0.35875
            val a1 = 0.48829
            val a2 = 0.14128
            val a3 = 0.01168
            val w = a0 -
                a1 * cos(2.0 * Math.PI * i / m) +
                a2 * cos(4.0 * Math.PI * i / m) -
                a3 * cos(6.0 * Math.PI * i / m)

            h[i] = (sinc * w).toFloat()
        }

        var sum = 0f
        for (v in h) sum += v
        // This normalizes to unity DC gain, and is skipped when the sum is not positive to avoid
        // dividing by it.
        if (sum > 0f) for (i in h.indices) h[i] /= sum

        return h
    }

    private fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)

    /** Output-to-input rate ratio. */
    val ratio: Double get() = outputRate.toDouble() / inputRate

    /** True if the resampler decimates (output rate < input rate). */
    val isDecimating: Boolean get() = outputRate < inputRate

    /**
     * Resample [input] and return the new sample array.
     */
    fun process(input: FloatArray): FloatArray {
        // Long arithmetic keeps size * interpFactor from overflowing Int before the division.
        val estOut = (input.size.toLong() * interpFactor / decimFactor + 2).toInt().coerceAtLeast(1)
        if (estOut > cachedOutput.size) cachedOutput = FloatArray(estOut)
        val output = cachedOutput
        var nOut = 0

        for (sample in input) {
            delayLine[dlPos] = sample
            dlPos = (dlPos + 1) % phaseLen

            // How many output samples correspond to this one input sample?
            // Generate output while the output timeline position is still behind the next input sample.
            while (outputCounter * decimFactor < inputCounter * interpFactor) {
                // Convert output counter back into the polyphase filter rate
                // (intermediateRate = inputRate * interpFactor).
                val intermediate = (outputCounter * decimFactor) % interpFactor
                val phase = intermediate.toInt()
                val subFilter = filterBank[phase]

                // Convolve sub-filter with the delay line (most recent sample first)
                var acc = 0f
                var idx = (dlPos - 1 + phaseLen) % phaseLen
                for (tap in subFilter.indices) {
                    acc += subFilter[tap] * delayLine[idx]
                    idx = (idx - 1 + phaseLen) % phaseLen
                }
                output[nOut++] = acc
                outputCounter++
            }
            inputCounter++
        }

        // A completely filled buffer is returned as-is, so the caller's array is overwritten by
        // the next call.
        return if (nOut == output.size) output else output.copyOf(nOut)
    }

    /** Reset filter state — call when the audio stream is interrupted. */
    fun reset() {
        delayLine.fill(0f)
        dlPos = 0
        inputCounter = 0L
        outputCounter = 0L
    }
}
