/*
 * Binds a boolean to a MainActivity call so that it can run later as a no-argument Kotlin
 * function. invoke returns onFreqStep's result unchanged.
 */
package com.valvinex.ninegradio.ui;

/** Calls the MainActivity handler with the bound flag. */
public final class MainBoolFunction implements kotlin.jvm.functions.Function0<Object> {
    public final boolean flag;
    public final MainActivity activity;

    public MainBoolFunction(MainActivity activity, boolean flag) {
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return MainActivity.onFreqStep(this.activity, this.flag);
    }
}
