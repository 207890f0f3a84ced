package com.valvinex.ninegradio.ui;

import android.view.KeyEvent;

/** Runs a deferred task on the test activity or the tuning dial, picked by the selector. */
public final class CallbackRunner implements Runnable {
    public final int selector;
    /**
     * Activity and View both implement KeyEvent.Callback, so this one field can hold either
     * target.
     */
    public final KeyEvent.Callback callback;

    public CallbackRunner(KeyEvent.Callback callback, int selector) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Selector 0 needs an RtlSdrTestActivity and every other value needs a TuningDialView, or
        // the cast throws.
        switch (this.selector) {
            case 0:
                RtlSdrTestActivity.flushLog((RtlSdrTestActivity) this.callback);
                return;
            default:
                TuningDialView.runScheduledUpdate((TuningDialView) this.callback);
                return;
        }
    }
}
