/*
 * Binds an FftEngine to one of five RtlSdrTestActivity checks, so the check can run later as a
 * no-argument Kotlin function. Each check gives a primitive boolean, which is boxed into the
 * Boolean that invoke returns.
 */
package com.valvinex.ninegradio.ui;

import com.valvinex.ninegradio.dsp.FftEngine;

/** Runs the FftEngine check picked by the selector and returns its result. */
public final class FftEngineCheckFunction implements kotlin.jvm.functions.Function0<Object> {
    public final int selector;
    public final FftEngine engine;

    public FftEngineCheckFunction(FftEngine engine, int selector) {
        this.selector = selector;
        this.engine = engine;
    }

    @Override
    public final Object invoke() {
        boolean passed;
        // Selector 4 and any value outside 0 to 3, negatives included, run fftCheck4. Whichever
        // check runs gets the same bound engine instance.
        switch (this.selector) {
            case 0:
                passed = RtlSdrTestActivity.fftCheck0(this.engine);
                return Boolean.valueOf(passed);
            case 1:
                passed = RtlSdrTestActivity.fftCheck1(this.engine);
                return Boolean.valueOf(passed);
            case 2:
                passed = RtlSdrTestActivity.fftCheck2(this.engine);
                return Boolean.valueOf(passed);
            case 3:
                passed = RtlSdrTestActivity.fftCheck3(this.engine);
                return Boolean.valueOf(passed);
            default:
                passed = RtlSdrTestActivity.fftCheck4(this.engine);
                return Boolean.valueOf(passed);
        }
    }
}
