package com.valvinex.ninegradio.dsp

import kotlin.math.abs
import kotlin.math.exp

/** Audio-rate processing shared by the engine and the self-test. */
object AudioDsp {

    /** Envelope-following AGC that brings the audio peak level to [target]; gain held in 0.01..1000. */
    class AudioAgc(
        private val target: Float = 0.5f,
        attackMs: Float = 5f,
        releaseMs: Float = 300f,
        sampleRate: Int = 48_000,
    ) {
        private val attack = exp(-1.0 / (attackMs * 1e-3 * sampleRate)).toFloat()
        private val release = exp(-1.0 / (releaseMs * 1e-3 * sampleRate)).toFloat()
        private var env = 0f

        /** Scales [audio] in place and returns it. */
        fun process(audio: FloatArray): FloatArray {
            for (i in audio.indices) {
                val a = abs(audio[i])
                val c = if (a > env) attack else release
                env = c * env + (1f - c) * a
                audio[i] *= (target / env.coerceAtLeast(1e-6f)).coerceIn(0.01f, 1000f)
            }
            return audio
        }
    }
}
