/*
 * Wraps eight static MainActivity handlers behind the one-argument Kotlin function interface,
 * which takes one boxed value. The kind fixes both the handler and the type the argument must
 * have: Boolean for 0, RecordingMeta for 1 to 3, and Long for every other value.
 */
package com.valvinex.ninegradio.ui;

import com.valvinex.ninegradio.data.RecordingMeta;

/**
 * One-argument function that dispatches to the MainActivity handler selected by {@code kind}.
 */
public final class MainActivityFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final MainActivity activity;
    public final int kind;

    public MainActivityFunction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // Each branch returns the handler's result as Object, exactly as produced.
        switch (this.kind) {
            case 0:
                {
                    // Unboxing means a null argument throws NullPointerException here, and a
                    // non-Boolean argument throws ClassCastException.
                    boolean allowOutOfBand = (Boolean) value;
                    return MainActivity.buildBandChips(this.activity, allowOutOfBand);
                }
            case 1:
                return MainActivity.onRecordingPlay(
                    this.activity, (RecordingMeta) value);
            case 2:
                return MainActivity.onRecordingShare(
                    this.activity, (RecordingMeta) value);
            case 3:
                return MainActivity.onRecordingDelete(
                    this.activity, (RecordingMeta) value);
            case 4:
                {
                    // The same unboxing rule applies: a null or non-Long argument throws before
                    // the handler runs. Kinds 5 and 6 and the default repeat it.
                    long frequencyHz = (Long) value;
                    return MainActivity.onDialFrequencyChanged(this.activity, frequencyHz);
                }
            case 5:
                {
                    long frequencyHz = (Long) value;
                    return MainActivity.onReadoutFrequencyChanged(this.activity, frequencyHz);
                }
            case 6:
                {
                    long frequencyHz = (Long) value;
                    return MainActivity.onSpectrumFrequencySelected(this.activity, frequencyHz);
                }
            // Any kind above 6 or below 0 treats the argument as a tapped waterfall frequency.
            default:
                {
                    long frequencyHz = (Long) value;
                    return MainActivity.onWaterfallTapped(this.activity, frequencyHz);
                }
        }
    }
}
