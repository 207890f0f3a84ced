package com.valvinex.ninegradio.ui;

import android.view.View;

import com.google.android.material.slider.LabelFormatter;

import m0.s1_2;

/**
 * Slider label formatter and toolbar insets listener for MainActivity.
 */
public final class MainActivityLabelFormatter implements LabelFormatter, m0.t_2 {
    @Override
    public String getFormattedValue(float value) {
        // No activity is captured, so the label depends only on the value.
        return MainActivity.formatControlsSliderValue(value);
    }

    @Override
    public s1_2 u(View view, s1_2 insets) {
        // Also stateless. Insets are handled from the view alone.
        return MainActivity.onToolbarApplyInsets(view, insets);
    }
}
