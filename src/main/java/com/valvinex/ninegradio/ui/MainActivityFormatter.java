/*
 * Adapts three callback interfaces to static MainActivity handlers: slider label text, activity
 * results and window insets. Only the label formatter reads kind. The result and insets callbacks
 * each go to a single handler whatever the kind.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.google.android.material.slider.LabelFormatter;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Slider label formatter, activity result callback and insets listener for MainActivity.
 */
public final class MainActivityFormatter implements LabelFormatter, OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;
    public final int kind;

    public MainActivityFormatter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public String getFormattedValue(float value) {
        // Kind 0 formats the gain slider label and any other value formats the IF bandwidth label.
        // The handler's string is returned unchanged.
        switch (this.kind) {
            case 0:
                return MainActivity.formatGainLabel(this.activity, value);
            default:
                return MainActivity.formatIfBandwidthLabel(this.activity, value);
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Every result is passed straight to the bookmark handler, with no check of its result
        // code here.
        MainActivity.onBookmarkResult(this.activity, result);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        // The handler's returned insets become this listener's result.
        return MainActivity.onApplyWindowInsets(this.activity, view, insets);
    }
}
