package com.valvinex.ninegradio.ui;

import android.view.View;

/** Forwards a click to the debug panel, memory or scanner handler picked by the selector. */
public final class ActivityClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Selector 0 casts this to Function0, 1 casts it to MemoryActivity, and anything else casts it to
     * ScannerActivity. A mismatch throws ClassCastException on click.
     */
    public final Object target;

    /**
     * The selector comes before the target here, unlike the other listeners.
     */
    public ActivityClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                DebugPanelActivity.onActionButtonClicked((kotlin.jvm.functions.Function0<?>) this.target, view);
                return;
            case 1:
                MemoryActivity.onAddClicked((MemoryActivity) this.target, view);
                return;
            default:
                ScannerActivity.onScannerButtonClicked((ScannerActivity) this.target, view);
                return;
        }
    }
}
