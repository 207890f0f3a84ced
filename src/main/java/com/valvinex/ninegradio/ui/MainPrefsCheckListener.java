/*
 * Routes a switch's checked change, together with shared preferences and the activity, to one of
 * eight MainActivity handlers. Selector 5 has its own constructor, and the rest are picked through
 * the three-argument one. Each handler receives preferences, activity, button and new state in
 * that order, whatever order the constructor took them in.
 */
package com.valvinex.ninegradio.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/** Forwards a checked change with the preferences to the MainActivity handler picked by the selector. */
public final class MainPrefsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Values 0 to 6 each name one handler; every other value reaches onAutoRangeChanged.
     */
    public final int selector;
    public final SharedPreferences preferences;
    public final MainActivity activity;

    /**
     * Fixes the selector to 5, which calls onPeakAnnotationsChanged. Preferences come first here; the
     * other constructor takes the activity first.
     */
    public MainPrefsCheckListener(SharedPreferences preferences, MainActivity activity) {
        this.selector = 5;
        this.preferences = preferences;
        this.activity = activity;
    }

    /**
     * Passing 5 here gives the same routing as the two-argument constructor.
     */
    public MainPrefsCheckListener(MainActivity activity, SharedPreferences preferences, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // CompoundButton reports changes made by code as well as by the user, and dispatch runs
        // for each one. Nothing here compares isChecked with the stored preference before calling
        // the handler.
        switch (this.selector) {
            case 0:
                MainActivity.onPeakHoldChanged(this.preferences, this.activity, compoundButton, isChecked);
                return;
            case 1:
                MainActivity.onCrosshairChanged(this.preferences, this.activity, compoundButton, isChecked);
                return;
            case 2:
                MainActivity.onCentreMarkerChanged(this.preferences, this.activity, compoundButton, isChecked);
                return;
            case 3:
                MainActivity.onNoiseFloorChanged(this.preferences, this.activity, compoundButton, isChecked);
                return;
            case 4:
                MainActivity.onTimeRulerChanged(this.preferences, this.activity, compoundButton, isChecked);
                return;
            case 5:
                MainActivity.onPeakAnnotationsChanged(this.preferences, this.activity, compoundButton, isChecked);
                return;
            case 6:
                MainActivity.onAutoStretchChanged(this.preferences, this.activity, compoundButton, isChecked);
                return;
            // Every selector above 6 or below 0 reaches onAutoRangeChanged.
            default:
                MainActivity.onAutoRangeChanged(this.preferences, this.activity, compoundButton, isChecked);
                return;
        }
    }
}
