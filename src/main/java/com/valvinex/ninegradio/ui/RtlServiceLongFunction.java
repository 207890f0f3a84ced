package com.valvinex.ninegradio.ui;

import com.valvinex.ninegradio.usb.RtlSdrService;

/**
 * Function of a Long that dispatches to the MainActivity handler selected by {@code kind}.
 */
public final class RtlServiceLongFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final RtlSdrService service;
    public final int kind;

    public RtlServiceLongFunction(RtlSdrService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a non-null Long. Null fails on unboxing, and any other type throws
        // ClassCastException.
        // Kind 0 selects scheduleShutdown. Every other value, not only 1, goes to setServiceFrequency.
        switch (this.kind) {
            case 0:
                return MainActivity.scheduleShutdown(this.service, (Long) value);
            default:
                return MainActivity.setServiceFrequency(this.service, (Long) value);
        }
    }
}
