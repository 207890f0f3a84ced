package com.valvinex.ninegradio.ui;

import android.view.View;

/** Forwards a button click to the RtlSdrTestActivity handler picked by the selector. */
public final class RtlSdrTestClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. 0 calls onRunTestsClicked and every other value calls
     * onClearLogClicked.
     */
    public final int selector;
    public final RtlSdrTestActivity activity;

    public RtlSdrTestClickListener(RtlSdrTestActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                RtlSdrTestActivity.onRunTestsClicked(this.activity, view);
                return;
            // Every selector other than 0 ends here, so no click is dropped.
            default:
                RtlSdrTestActivity.onClearLogClicked(this.activity, view);
                return;
        }
    }
}
