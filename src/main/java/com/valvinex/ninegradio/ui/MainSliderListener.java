/*
 * Routes a Material Slider change to one of eleven MainActivity handlers, picked by a selector
 * fixed at construction. The slider itself is passed along, so a handler can read its other state.
 * Slider.OnChangeListener fires for drags and for values set in code, and fromUser tells them
 * apart. This class forwards both without filtering.
 */
package com.valvinex.ninegradio.ui;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

/** Forwards a slider change to the MainActivity handler picked by the selector. */
public final class MainSliderListener implements Slider.OnChangeListener {
    /**
     * Values 0 to 9 each name one handler. For example, 3 reaches onSquelchSliderChanged, while 10
     * falls to the default.
     */
    public final int selector;
    public final MainActivity activity;

    /**
     * Two sliders given the same selector both reach the same handler, which can tell them apart
     * only by the slider argument.
     */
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
                MainActivity.onGainSliderChanged(this.activity, slider, value, fromUser);
                return;
            case 1:
                MainActivity.onPpmSliderChanged(this.activity, slider, value, fromUser);
                return;
            case 2:
                MainActivity.onIfBandwidthSliderChanged(this.activity, slider, value, fromUser);
                return;
            case 3:
                MainActivity.onSquelchSliderChanged(this.activity, slider, value, fromUser);
                return;
            case 4:
                MainActivity.onVolumeSliderChanged(this.activity, slider, value, fromUser);
                return;
            case 5:
                MainActivity.onFillOpacitySliderChanged(this.activity, slider, value, fromUser);
                return;
            case 6:
                MainActivity.onPeakDecaySliderChanged(this.activity, slider, value, fromUser);
                return;
            case 7:
                MainActivity.onSpecFloorSliderChanged(this.activity, slider, value, fromUser);
                return;
            case 8:
                MainActivity.onSpecCeilingSliderChanged(this.activity, slider, value, fromUser);
                return;
            case 9:
                MainActivity.onSpecWfRatioSliderChanged(this.activity, slider, value, fromUser);
                return;
            // Every selector above 9 or below 0 reaches onWaterfallSliderChanged. A new handler
            // needs its own case before this default.
            default:
                MainActivity.onWaterfallSliderChanged(this.activity, slider, value, fromUser);
                return;
        }
    }
}
