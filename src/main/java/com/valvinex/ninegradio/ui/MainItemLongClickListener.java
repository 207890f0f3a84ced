/*
 * Forwards an AdapterView long-click to one of two MainActivity handlers, passing parent, view,
 * position and id unchanged. The handler's boolean is returned as the long-click result.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;
import android.widget.AdapterView;

/** Forwards an item long-click to the MainActivity handler picked by the selector. */
public final class MainItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int selector;
    public final MainActivity activity;

    public MainItemLongClickListener(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 0 reaches onScanHitLongClick; every other value, negatives included, reaches
        // onScanChannelLongClick.
        switch (this.selector) {
            case 0:
                return MainActivity.onScanHitLongClick(this.activity, parent, view, position, id);
            default:
                return MainActivity.onScanChannelLongClick(this.activity, parent, view, position, id);
        }
    }
}
