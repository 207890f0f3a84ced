/*
 * Routes a checked change to one of two MainActivity handlers. The constructor used fixes both the
 * selector and the type stored in target. A view model gives selector 0 and onOutOfBandChanged; a
 * Slider gives selector 1 and onTunerAgcChanged. The cast in the listener therefore always matches
 * the constructor that set it.
 */
package com.valvinex.ninegradio.ui;

import android.widget.CompoundButton;

import com.google.android.material.slider.Slider;

/** Checked-change listener; the constructor used decides which MainActivity handler runs. */
public final class MainToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int selector;
    public final Object target;
    public final MainActivity activity;

    public MainToggleListener(MainViewModel model, MainActivity activity) {
        this.selector = 0;
        this.target = model;
        this.activity = activity;
    }

    public MainToggleListener(MainActivity activity, Slider target) {
        this.selector = 1;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The model handler takes target before the activity, while the slider handler takes the
        // activity first.
        switch (this.selector) {
            case 0:
                MainActivity.onOutOfBandChanged((MainViewModel) this.target, this.activity, compoundButton, isChecked);
                return;
            default:
                MainActivity.onTunerAgcChanged(this.activity, (Slider) this.target, compoundButton, isChecked);
                return;
        }
    }
}
