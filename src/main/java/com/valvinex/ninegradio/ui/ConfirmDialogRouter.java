/*
 * Forwards a dialog button click to one of four static handlers in three activities. Each handler
 * receives the dialog, the pressed button index, and a target and payload captured when the router
 * was built.
 */
package com.valvinex.ninegradio.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.valvinex.ninegradio.data.MemoryChannel;
import com.valvinex.ninegradio.dsp.AcarsDecoder;
import com.valvinex.ninegradio.dsp.SourceDiagnostic;

/**
 * Routes dialog button clicks with a captured value to the handler selected by {@code kind}.
 */
public final class ConfirmDialogRouter
        implements DialogInterface.OnClickListener {
    /**
     * Typed as KeyEvent.Callback so it can hold either an activity or an EditText. The handler for
     * each kind casts it.
     */
    public final KeyEvent.Callback target;
    public final Object payload;
    public final int kind;

    public ConfirmDialogRouter(KeyEvent.Callback target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The roles swap by kind: for kind 1 the target is the EditText and the payload is the
        // MainActivity, the reverse of kinds 0 and 2. Any kind other than 0, 1 or 2 expects a
        // MemoryActivity target and a MemoryChannel payload.
        switch (this.kind) {
            case 0:
                AcarsActivity.onMessageDialogClick((AcarsActivity) this.target, (AcarsDecoder.AcarsMessage) this.payload, dialog, which);
                return;
            case 1:
                MainActivity.onFrequencyEditConfirmed(
                    (EditText) this.target, (MainActivity) this.payload, dialog, which);
                return;
            case 2:
                MainActivity.onDiagnosticReportConfirmed(
                    (MainActivity) this.target, (SourceDiagnostic.Report) this.payload, dialog, which);
                return;
            default:
                MemoryActivity.onChannelDialogClick((MemoryActivity) this.target, (MemoryChannel) this.payload, dialog, which);
                return;
        }
    }
}
