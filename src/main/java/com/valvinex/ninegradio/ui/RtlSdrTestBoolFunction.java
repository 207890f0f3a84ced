/*
 * Defers one of three activity-bound RtlSdrTestActivity checks as a no-argument Kotlin function.
 * Its boolean result is boxed into the Boolean that invoke returns.
 */
package com.valvinex.ninegradio.ui;

/** Runs the activity-bound test check picked by the selector and returns its result. */
public final class RtlSdrTestBoolFunction implements kotlin.jvm.functions.Function0<Object> {
    public final int selector;
    public final RtlSdrTestActivity activity;

    public RtlSdrTestBoolFunction(RtlSdrTestActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        boolean passed;
        // Selector 2 and every value outside 0 and 1 run activityCheck2 against the bound
        // activity.
        switch (this.selector) {
            case 0:
                passed = RtlSdrTestActivity.activityCheck0(this.activity);
                return Boolean.valueOf(passed);
            case 1:
                passed = RtlSdrTestActivity.activityCheck1(this.activity);
                return Boolean.valueOf(passed);
            default:
                passed = RtlSdrTestActivity.activityCheck2(this.activity);
                return Boolean.valueOf(passed);
        }
    }
}
