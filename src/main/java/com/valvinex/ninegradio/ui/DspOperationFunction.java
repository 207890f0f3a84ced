/*
 * Wraps one call to an RtlSdrTestActivity DSP helper as a no-argument Kotlin function, so the
 * stage and its input are bound now and run later. first holds the stage object and second its
 * input buffer. Both are untyped, so only the selector decides how they are read.
 */
package com.valvinex.ninegradio.ui;

import com.valvinex.ninegradio.dsp.AudioDsp;
import com.valvinex.ninegradio.dsp.FftEngine;
import com.valvinex.ninegradio.dsp.NfmDemodulator;
import com.valvinex.ninegradio.dsp.PolyphaseResampler;
import com.valvinex.ninegradio.dsp.WfmDemodulator;

/** Runs the DSP stage picked by the selector on the given input and returns its output. */
public final class DspOperationFunction implements kotlin.jvm.functions.Function0<Object> {
    public final int selector;
    public final Object first;
    public final Object second;

    public DspOperationFunction(int selector, Object first, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Only 0 reads second as a byte[]; 1, 2, 3 and every other value read it as a float[]. Any
        // value above 3 or below 0 casts first to AudioDsp.AudioAgc. A wrongly paired stage or
        // buffer therefore throws ClassCastException on invoke, not at construction.
        switch (this.selector) {
            case 0:
                return RtlSdrTestActivity.computeFftFromBytes((FftEngine) this.first, (byte[]) this.second);
            case 1:
                return RtlSdrTestActivity.demodulateNfm((NfmDemodulator) this.first, (float[]) this.second);
            case 2:
                return RtlSdrTestActivity.demodulateWfm((WfmDemodulator) this.first, (float[]) this.second);
            case 3:
                return RtlSdrTestActivity.resample((PolyphaseResampler) this.first, (float[]) this.second);
            default:
                return RtlSdrTestActivity.applyAgc((AudioDsp.AudioAgc) this.first, (float[]) this.second);
        }
    }
}
