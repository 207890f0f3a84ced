package com.valvinex.ninegradio.ui;

import android.widget.CompoundButton;

/** Forwards a checked change with the view model to the MainActivity handler picked by the selector. */
public final class MainModelCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int selector;
    /**
     * Only the view model is kept; no activity reference is held.
     */
    public final MainViewModel model;

    public MainModelCheckListener(MainViewModel model, int selector) {
        this.selector = selector;
        this.model = model;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // 0 to 3 set hardware AGC, bias tee, noise blanker and noise reducer; any other value
        // sets reverse tuning.
        switch (this.selector) {
            case 0:
                MainActivity.onHardwareAgcChanged(this.model, compoundButton, isChecked);
                return;
            case 1:
                MainActivity.onBiasTeeChanged(this.model, compoundButton, isChecked);
                return;
            case 2:
                MainActivity.onNoiseBlankerChanged(this.model, compoundButton, isChecked);
                return;
            case 3:
                MainActivity.onNoiseReducerChanged(this.model, compoundButton, isChecked);
                return;
            default:
                MainActivity.onReverseTuningChanged(this.model, compoundButton, isChecked);
                return;
        }
    }
}
