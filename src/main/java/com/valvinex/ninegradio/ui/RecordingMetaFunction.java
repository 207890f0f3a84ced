/*
 * Adapts three static RecordingActivity handlers to the one-argument Kotlin function interface. It
 * casts the argument to RecordingMeta and returns the handler's result as Object.
 */
package com.valvinex.ninegradio.ui;

import com.valvinex.ninegradio.data.RecordingMeta;

/**
 * Function of a RecordingMeta that dispatches to the RecordingActivity handler selected by {@code kind}.
 */
public final class RecordingMetaFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final RecordingActivity activity;
    public final int kind;

    public RecordingMetaFunction(RecordingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        RecordingMeta meta;
        // Kind 0 plays, 1 shares, and any other value deletes, so an out-of-range kind reaches the
        // delete handler rather than being rejected. A wrong argument type throws
        // ClassCastException before any handler runs.
        switch (this.kind) {
            case 0:
                meta = (RecordingMeta) value;
                return RecordingActivity.onRecordingPlay(this.activity, meta);
            case 1:
                meta = (RecordingMeta) value;
                return RecordingActivity.onRecordingShare(this.activity, meta);
            default:
                meta = (RecordingMeta) value;
                return RecordingActivity.onRecordingDelete(this.activity, meta);
        }
    }
}
