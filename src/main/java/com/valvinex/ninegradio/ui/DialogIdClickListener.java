/*
 * Carries a long id from where a dialog is built into its button callback. It then hands the
 * dialog and the pressed button to a MainActivity or ScannerActivity handler. The target is typed
 * only as AppCompatActivity, so the selector has to agree with the activity's real class.
 */
package com.valvinex.ninegradio.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

/** Forwards a dialog click together with an id to the activity handler picked by the selector. */
public final class DialogIdClickListener implements DialogInterface.OnClickListener {
    public final int selector;
    public final AppCompatActivity target;
    public final long id;

    public DialogIdClickListener(AppCompatActivity target, long id, int selector) {
        this.selector = selector;
        this.target = target;
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0 and 1 cast the target to MainActivity, and any other value casts it to
        // ScannerActivity. A mismatch throws ClassCastException only when the button is pressed.
        switch (this.selector) {
            case 0:
                MainActivity.onScanHitTuneClick((MainActivity) target, this.id, dialog, which);
                return;
            case 1:
                MainActivity.onScanHitBookmarkClick((MainActivity) target, this.id, dialog, which);
                return;
            default:
                ScannerActivity.onHitDialogConfirmed((ScannerActivity) target, this.id, dialog, which);
                return;
        }
    }
}
