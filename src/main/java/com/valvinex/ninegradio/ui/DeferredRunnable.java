package com.valvinex.ninegradio.ui;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Deferred action with an index argument, selected by {@code kind}.
 */
public final class DeferredRunnable implements Runnable {
    public final Object payload;
    public final int kind;
    public final int index;

    /**
     * Parameter order is index, kind, payload, which differs from the field order.
     */
    public DeferredRunnable(int index, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void run() {
        // The payload type follows kind: 0 is MainActivity, 1 is a ResourcesCompat.FontCallback, and any other value
        // a SideSheetBehavior.
        switch (this.kind) {
            case 0:
                ((MainActivity) this.payload).resizePagerToPage(this.index);
                return;
            case 1:
                ((ResourcesCompat.FontCallback) this.payload).onFontRetrievalFailed(this.index);
                return;
            default:
                ((SideSheetBehavior<?>) this.payload).setState(this.index);
                return;
        }
    }
}
