/*
 * Adapts four static MemoryActivity channel handlers to the one-argument Kotlin function
 * interface. The argument is cast to MemoryChannel and passed with the captured activity, and the
 * handler's result is returned as Object.
 */
package com.valvinex.ninegradio.ui;

import com.valvinex.ninegradio.data.MemoryChannel;

/**
 * Function of a MemoryChannel that dispatches to the MemoryActivity handler selected by {@code kind}.
 */
public final class MemoryChannelFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final MemoryActivity activity;
    public final int kind;

    public MemoryChannelFunction(MemoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        MemoryChannel channel;
        // Kinds 0, 1 and 2 select click, edit and delete, and any other value opens the channel
        // menu. A non-MemoryChannel argument throws ClassCastException in every branch, while null
        // passes the cast and reaches the handler.
        switch (this.kind) {
            case 0:
                channel = (MemoryChannel) value;
                return MemoryActivity.onChannelClick(this.activity, channel);
            case 1:
                channel = (MemoryChannel) value;
                return MemoryActivity.onChannelEdit(this.activity, channel);
            case 2:
                channel = (MemoryChannel) value;
                return MemoryActivity.onChannelDelete(this.activity, channel);
            default:
                channel = (MemoryChannel) value;
                return MemoryActivity.onChannelMenu(this.activity, channel);
        }
    }
}
