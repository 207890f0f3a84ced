package com.valvinex.ninegradio.dsp;

/**
 * Base class for all DSP demodulators.
 */
public abstract class Demodulator {

    /**
     * Process one block of I/Q data.
     *
     * @param iq          I/Q sample data.
     * @param sampleRate  Sample rate in Hz.
     * @return            Demodulated audio samples.
     */
    public abstract float[] demodulate(float[] iq, int sampleRate);

    /** The demodulation mode this instance handles. */
    public abstract DemodMode getMode();

    // -----------------------------------------------------------------
    // Utility helpers shared by all subclasses
    // -----------------------------------------------------------------

    /** Arctangent of y/x in radians, using the signs of both arguments. */
    public final float atan2Fast(float y, float x) {
        // Delegates to Math.atan2, so the result lies in [-π, π] and (0, 0) gives 0. The double
        // result is narrowed to float.
        return (float) Math.atan2(y, x);
    }

    /** Compute magnitude of a complex number (|z| = sqrt(I²+Q²)). */
    public final float complexMagnitude(float i, float q) {
        // Squares are summed in float before widening. For example, I=3 and Q=4 give sqrt(25) = 5.
        return (float) Math.sqrt(i * i + q * q);
    }
}
