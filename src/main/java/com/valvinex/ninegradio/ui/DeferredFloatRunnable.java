package com.valvinex.ninegradio.ui;

/**
 * Deferred MainActivity action with an index and a value, selected by {@code kind}.
 */
public final class DeferredFloatRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;
    public final float value;
    public final int kind;

    /**
     * Index and value are captured when the runnable is built. A later run uses those values, not
     * any newer state.
     */
    public DeferredFloatRunnable(MainActivity activity, int index, float value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kind 0 calls the receiver slider handler and every other value the display slider handler.
        switch (this.kind) {
            case 0:
                MainActivity.applyReceiverSlider(this.activity, this.index, this.value);
                return;
            default:
                MainActivity.applyDisplaySlider(this.activity, this.index, this.value);
                return;
        }
    }
}
