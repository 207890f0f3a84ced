package com.valvinex.ninegradio.dsp;

/**
 * Constants used by [RtlSdrDevice].
 */
final class RtlSdrDevice_CONSTS {
    /** HF cutoff frequency: 28.8 MHz */
    public static final long HF_CUTOFF_HZ = 28_800_000L;
    /**
     * Single shared instance. The private constructor below keeps it the only one.
     */
    public static final RtlSdrDevice_CONSTS INSTANCE = new RtlSdrDevice_CONSTS();

    private RtlSdrDevice_CONSTS() {}
}
