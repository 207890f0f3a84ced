/*
 * Forwards a view click to one of two static AprsActivity handlers, passing the captured activity
 * and the clicked view.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

/**
 * Routes view clicks to the AprsActivity handler selected by {@code kind}.
 */
public final class AprsClickRouter implements View.OnClickListener {
    public final AprsActivity activity;
    public final int kind;

    public AprsClickRouter(AprsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls the EU handler. Any other value, not only 1, calls the NA handler.
        switch (this.kind) {
            case 0:
                AprsActivity.onEuClick(this.activity, view);
                return;
            default:
                AprsActivity.onNaClick(this.activity, view);
                return;
        }
    }
}
