/*
 * Defers one of two MainActivity tasks. Callers never pass a selector; the constructor used sets
 * it. target is held as Object and cast back in run to the type that its constructor took.
 */
package com.valvinex.ninegradio.ui;

import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Deferred MainActivity task; the constructor used decides which one runs. */
public final class MainDeferredRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final MainActivity activity;

    /**
     * Sets selector 0. Here the target comes before the activity; in the other constructor it
     * comes after.
     */
    public MainDeferredRunnable(EditText target, MainActivity activity) {
        this.selector = 0;
        this.target = target;
        this.activity = activity;
    }

    public MainDeferredRunnable(MainActivity activity, BottomSheetBehavior target) {
        this.selector = 1;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 casts target to EditText and any other value casts it to BottomSheetBehavior.
        switch (this.selector) {
            case 0:
                MainActivity.focusFrequencyEdit((EditText) this.target, this.activity);
                return;
            default:
                MainActivity.onBottomSheetSetup(this.activity, (BottomSheetBehavior) this.target);
                return;
        }
    }
}
