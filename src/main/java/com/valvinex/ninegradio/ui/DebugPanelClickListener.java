package com.valvinex.ninegradio.ui;

import android.view.View;

/** Forwards a button click to the DebugPanelActivity handler picked by the selector. */
public final class DebugPanelClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. 0 calls onPauseResumeClicked and every other value calls
     * onCloseClicked.
     */
    public final int selector;
    public final DebugPanelActivity activity;

    public DebugPanelClickListener(DebugPanelActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                DebugPanelActivity.onPauseResumeClicked(this.activity, view);
                return;
            default:
                DebugPanelActivity.onCloseClicked(this.activity, view);
                return;
        }
    }
}
