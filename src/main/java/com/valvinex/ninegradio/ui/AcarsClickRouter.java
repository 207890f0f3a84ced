/*
 * Forwards a view click to one of two static AcarsActivity handlers. It passes the captured
 * activity and the clicked view, and the kind fixed at construction picks the handler.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

/**
 * Routes view clicks to the AcarsActivity handler selected by {@code kind}.
 */
public final class AcarsClickRouter implements View.OnClickListener {
    public final AcarsActivity activity;
    public final int kind;

    public AcarsClickRouter(AcarsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 selects the clear handler. Every other kind, not only 1, goes to the export
        // handler.
        switch (this.kind) {
            case 0:
                AcarsActivity.onClearClick(this.activity, view);
                return;
            default:
                AcarsActivity.onExportClick(this.activity, view);
                return;
        }
    }
}
