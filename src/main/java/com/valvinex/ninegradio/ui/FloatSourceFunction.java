/*
 * Defers a signal-level read as a no-argument Kotlin function. The same service and source pair
 * can be read through either MainActivity's helper or ScannerActivity's.
 */
package com.valvinex.ninegradio.ui;

import com.valvinex.ninegradio.source.IqSource;
import com.valvinex.ninegradio.usb.RtlSdrService;

/** Reads a float value from the service and source via the activity picked by the selector. */
public final class FloatSourceFunction implements kotlin.jvm.functions.Function0<Object> {
    public final int selector;
    public final RtlSdrService service;
    public final IqSource source;

    public FloatSourceFunction(RtlSdrService service, IqSource source, int selector) {
        this.selector = selector;
        this.service = service;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // 0 uses MainActivity's reader and every other value uses ScannerActivity's. The helper's
        // result is returned as it comes back.
        switch (this.selector) {
            case 0:
                return MainActivity.readSignalLevel(this.service, this.source);
            default:
                return ScannerActivity.readSignalLevel(this.service, this.source);
        }
    }
}
