/*
 * Forwards a compound button's checked-state change to one of eighteen static MainActivity
 * handlers, passing the captured activity, the button and its new state. Instances differ only by
 * the kind fixed at construction, which selects the handler.
 */
package com.valvinex.ninegradio.ui;

import android.widget.CompoundButton;

/**
 * Routes checked-state changes to the MainActivity handler selected by {@code kind}.
 */
public final class MainActivityCheckRouter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Passed to every handler as its first argument, because the handlers are static and take the
     * activity explicitly.
     */
    public final MainActivity activity;
    /**
     * Matched exactly against 0 to 16. Every value outside that range, negatives included, falls
     * to the apply-settings handler.
     */
    public final int kind;

    public MainActivityCheckRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Kinds 0 to 5 cover the step chip, waterfall pause, squelch record and the scan adaptive,
        // direction and hold options. Kinds 6 and 7 are panel controls, and 12 and 13 are the
        // sample rate and audio sink rate chips.
        switch (this.kind) {
            case 0:
                MainActivity.onStepChipChecked(this.activity, button, isChecked);
                return;
            case 1:
                MainActivity.onWaterfallPauseChanged(
                    this.activity, button, isChecked);
                return;
            case 2:
                MainActivity.onSquelchRecordChanged(
                    this.activity, button, isChecked);
                return;
            case 3:
                MainActivity.onScanAdaptiveChanged(
                    this.activity, button, isChecked);
                return;
            case 4:
                MainActivity.onScanDirectionChanged(
                    this.activity, button, isChecked);
                return;
            case 5:
                MainActivity.onScanHoldChanged(
                    this.activity, button, isChecked);
                return;
            case 6:
                MainActivity.onPanelToggleChanged(
                    this.activity, button, isChecked);
                return;
            case 7:
                MainActivity.onPanelSwitchToggled(
                    this.activity, button, isChecked);
                return;
            case 8:
                MainActivity.onControlsSwitchChanged100(
                    this.activity, button, isChecked);
                return;
            case 9:
                MainActivity.onControlsToggleChanged(
                    this.activity, button, isChecked);
                return;
            case 10:
                MainActivity.onControlsSwitchChanged102(
                    this.activity, button, isChecked);
                return;
            case 11:
                MainActivity.onControlsSwitchChanged47(
                    this.activity, button, isChecked);
                return;
            case 12:
                MainActivity.onSampleRateChipChecked(
                    this.activity, button, isChecked);
                return;
            case 13:
                MainActivity.onAudioSinkRateChipChecked(
                    this.activity, button, isChecked);
                return;
            case 14:
                MainActivity.onControlsSwitchChanged54(
                    this.activity, button, isChecked);
                return;
            case 15:
                MainActivity.onSettingsSwitchChanged165(
                    this.activity, button, isChecked);
                return;
            case 16:
                MainActivity.onSyncTabSwitchChanged(
                    this.activity, button, isChecked);
                return;
            // Reached by 17 and by any unmatched value. A new kind needs its own case above this
            // default, or it silently runs the apply-settings handler.
            default:
                MainActivity.onApplySettingsSwitch(
                    this.activity, button, isChecked);
                return;
        }
    }
}
