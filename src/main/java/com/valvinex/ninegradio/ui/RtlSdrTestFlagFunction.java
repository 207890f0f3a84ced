/*
 * Wraps each of ten static RtlSdrTestActivity flag checks as a no-argument Kotlin function with no
 * bound state. The check's boolean is returned boxed as a Boolean.
 */
package com.valvinex.ninegradio.ui;

/** Runs the flag check picked by the selector and returns its result. */
public final class RtlSdrTestFlagFunction implements kotlin.jvm.functions.Function0<Object> {
    public final int selector;

    /**
     * Any int is accepted, and values outside 0 to 8 reach the default arm.
     */
    public RtlSdrTestFlagFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        boolean passed;
        // Selector n runs flagCheckn for n from 0 to 8, so 4 runs flagCheck4.
        switch (this.selector) {
            case 0:
                passed = RtlSdrTestActivity.flagCheck0();
                return Boolean.valueOf(passed);
            case 1:
                passed = RtlSdrTestActivity.flagCheck1();
                return Boolean.valueOf(passed);
            case 2:
                passed = RtlSdrTestActivity.flagCheck2();
                return Boolean.valueOf(passed);
            case 3:
                passed = RtlSdrTestActivity.flagCheck3();
                return Boolean.valueOf(passed);
            case 4:
                passed = RtlSdrTestActivity.flagCheck4();
                return Boolean.valueOf(passed);
            case 5:
                passed = RtlSdrTestActivity.flagCheck5();
                return Boolean.valueOf(passed);
            case 6:
                passed = RtlSdrTestActivity.flagCheck6();
                return Boolean.valueOf(passed);
            case 7:
                passed = RtlSdrTestActivity.flagCheck7();
                return Boolean.valueOf(passed);
            case 8:
                passed = RtlSdrTestActivity.flagCheck8();
                return Boolean.valueOf(passed);
            // Selector 9 and every value outside 0 to 8, negatives included, run flagCheck9. A new
            // check needs its own case before this default.
            default:
                passed = RtlSdrTestActivity.flagCheck9();
                return Boolean.valueOf(passed);
        }
    }
}
