/*
 * Forwards a checked-state change to one of two static MainActivity handlers. It passes the
 * captured TuningDialView, not an activity, along with the button and its new state.
 */
package com.valvinex.ninegradio.ui;

import android.widget.CompoundButton;

/**
 * Routes checked-state changes to the MainActivity handler selected by {@code kind}.
 */
public final class TuningDialCheckRouter implements CompoundButton.OnCheckedChangeListener {
    public final TuningDialView view;
    public final int kind;

    public TuningDialCheckRouter(TuningDialView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Kind 0 reaches the fine tune handler. Any other value reaches the snap-channel handler.
        switch (this.kind) {
            case 0:
                MainActivity.onFineTuneChanged(this.view, button, isChecked);
                return;
            default:
                MainActivity.onSnapChannelChanged(this.view, button, isChecked);
                return;
        }
    }
}
