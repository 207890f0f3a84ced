package com.valvinex.ninegradio.ui;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

/** Forwards a slider change to the MainActivity handler picked by the selector. */
public final class MainSliderListener implements Slider.OnChangeListener {
    public final int selector;
    public final MainActivity activity;

    public MainSliderListener(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    /**
     * Slider.OnChangeListener. value and fromUser are passed on unchanged.
     */
    @Override
    public final void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        switch (this.selector) {
            case 0:
                MainActivity.onSliderValueChanged(this.activity, (Slider) slider, value, fromUser);
                return;
            case 1:
                MainActivity.onSliderValueCommitted(this.activity, (Slider) slider, value, fromUser);
                return;
            case 2:
                MainActivity.onControlsSliderChanged88(this.activity, (Slider) slider, value, fromUser);
                return;
            case 3:
                MainActivity.onControlsSliderChanged89(this.activity, (Slider) slider, value, fromUser);
                return;
            case 4:
                MainActivity.onControlsSliderMoved(this.activity, (Slider) slider, value, fromUser);
                return;
            case 5:
                MainActivity.onControlsPanelDeferred(this.activity, (Slider) slider, value, fromUser);
                return;
            case 6:
                MainActivity.onControlsSliderChanged97(this.activity, (Slider) slider, value, fromUser);
                return;
            case 7:
                MainActivity.onControlsSliderChanged98(this.activity, (Slider) slider, value, fromUser);
                return;
            case 8:
                MainActivity.onControlsSliderChanged48(this.activity, (Slider) slider, value, fromUser);
                return;
            case 9:
                MainActivity.onControlsSliderChanged(this.activity, (Slider) slider, value, fromUser);
                return;
            // Every selector above 9 or below 0 reaches onControlsSliderCommitted. A new handler
            // needs its own case before this default.
            default:
                MainActivity.onControlsSliderCommitted(this.activity, (Slider) slider, value, fromUser);
                return;
        }
    }
}
