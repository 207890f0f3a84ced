/*
 * Binds one recording's metadata and its adapter to a click. Both go, with the clicked view
 * unchanged, to one of three adapter handlers chosen at construction.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

import com.valvinex.ninegradio.data.RecordingMeta;

/** Forwards a click on a recording to the adapter handler picked by the selector. */
public final class RecordingClickListener implements View.OnClickListener {
    public final int selector;
    public final RecordingAdapter adapter;
    public final RecordingMeta meta;

    public RecordingClickListener(RecordingAdapter adapter, RecordingMeta meta, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.meta = meta;
    }

    @Override
    public final void onClick(View v) {
        // 0 reaches onPlayClicked and 1 reaches onShareClicked. Any other value, negatives
        // included, reaches onDeleteClicked.
        switch (this.selector) {
            case 0:
                RecordingAdapter.onPlayClicked(this.adapter, this.meta, v);
                return;
            case 1:
                RecordingAdapter.onShareClicked(this.adapter, this.meta, v);
                return;
            default:
                RecordingAdapter.onDeleteClicked(this.adapter, this.meta, v);
                return;
        }
    }
}
