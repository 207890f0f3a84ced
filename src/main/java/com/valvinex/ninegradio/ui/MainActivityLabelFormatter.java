/*
 * Stateless adapter in which the slider label formatter and the toolbar insets listener each call
 * one static MainActivity handler. It holds no fields, so there is no kind and no captured
 * activity, and every instance behaves the same.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.slider.LabelFormatter;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Slider label formatter and toolbar insets listener for MainActivity.
 */
public final class MainActivityLabelFormatter implements LabelFormatter, OnApplyWindowInsetsListener {
    @Override
    public String getFormattedValue(float value) {
        return MainActivity.formatControlsSliderValue(value);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        return MainActivity.onToolbarApplyInsets(view, insets);
    }
}
