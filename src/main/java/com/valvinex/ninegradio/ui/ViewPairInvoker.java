/*
 * Adapts three zoom, pan and range handlers to the two-argument Kotlin function interface. It
 * casts the captured target and both arguments to the types the kind selects.
 */
package com.valvinex.ninegradio.ui;

import android.view.KeyEvent;

/**
 * Two-argument function that dispatches to the handler selected by {@code kind}.
 */
public final class ViewPairInvoker implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * KeyEvent.Callback is a common supertype of Activity and View, so this one field can hold
     * either a MainActivity or a WaterfallView.
     */
    public final KeyEvent.Callback target;
    public final int kind;

    public ViewPairInvoker(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The first argument is a Float for every kind. The second is a Long for kind 0 and the
        // default, and a Float for kind 1. Any mismatch throws ClassCastException before the
        // handler runs.
        switch (this.kind) {
            case 0:
                return MainActivity.onSpectrumZoomPan(
                    (MainActivity) this.target, (Float) first, (Long) second);
            case 1:
                return MainActivity.onSpectrumRangeChanged(
                    (MainActivity) this.target, (Float) first, (Float) second);
            default:
                return SpectrumActivity.onZoomPanChanged(
                    (WaterfallView) this.target, (Float) first, (Long) second);
        }
    }
}
