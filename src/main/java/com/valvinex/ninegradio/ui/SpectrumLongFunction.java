/*
 * Adapts two SpectrumActivity frequency-click handlers to the one-argument Kotlin function
 * interface. The argument is cast to Long before the handler runs.
 */
package com.valvinex.ninegradio.ui;

/**
 * Function of a Long that dispatches to the SpectrumActivity handler selected by {@code kind}.
 */
public final class SpectrumLongFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final SpectrumActivity activity;
    public final int kind;

    public SpectrumLongFunction(SpectrumActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 handles spectrum clicks and any other value handles waterfall clicks. A non-Long
        // argument throws ClassCastException.
        switch (this.kind) {
            case 0:
                return SpectrumActivity.onSpectrumFrequencyClick(
                    this.activity, (Long) value);
            default:
                return SpectrumActivity.onWaterfallFrequencyClick(
                    this.activity, (Long) value);
        }
    }
}
