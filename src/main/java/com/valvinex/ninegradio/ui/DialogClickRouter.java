/*
 * Forwards a dialog button click to one of two static MainActivity handlers. The router holds no
 * activity, so the handlers receive only the dialog and the button index.
 */
package com.valvinex.ninegradio.ui;

import android.content.DialogInterface;

/**
 * Routes dialog button clicks to the MainActivity handler selected by {@code kind}.
 */
public final class DialogClickRouter
        implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 reaches the device info handler.
        switch (this.kind) {
            case 0:
                MainActivity.onAprsDialogDismissed(dialog, which);
                return;
            default:
                MainActivity.onDeviceInfoDialogClick(dialog, which);
                return;
        }
    }
}
