/*
 * Forwards a view click to one of six static handlers in three classes, passing two values
 * captured at construction plus the clicked view. Both values are stored as Object and cast per
 * kind, so their types and order must match the handler the kind selects.
 */
package com.valvinex.ninegradio.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.valvinex.ninegradio.data.MemoryChannel;
import com.valvinex.ninegradio.dsp.DemodMode;
import com.valvinex.ninegradio.dsp.FrequencyStepManager;

/**
 * Routes view clicks with two captured values to the handler selected by {@code kind}.
 */
public final class MultiClickRouter implements View.OnClickListener {
    /**
     * Usually the owning activity. For kind 3 it holds the band preset, and for kind 5 and above
     * it holds the adapter.
     */
    public final Object first;
    /**
     * For kind 3 this is the MainActivity. For the other kinds it is the extra value: the filter
     * string, preferences, frequency function, demod mode or channel.
     */
    public final Object second;
    public final int kind;

    public MultiClickRouter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AcarsActivity.onFilterChipClick(
                    (AcarsActivity) this.first, (String) this.second, view);
                return;
            case 1:
                MainActivity.onScanMemoryClick(
                    (MainActivity) this.first, (SharedPreferences) this.second, view);
                return;
            case 2:
                MainActivity.onFreqButtonClick(
                    (MainActivity) this.first, (MainBoolFunction) this.second, view);
                return;
            case 3:
                MainActivity.onBandPresetClicked(
                    (FrequencyStepManager.BandPreset) this.first, (MainActivity) this.second, view);
                return;
            case 4:
                MainActivity.onDemodModeChipClicked(
                    (MainActivity) this.first, (DemodMode) this.second, view);
                return;
            // Reached by kind 5 and by any other unmatched kind.
            default:
                MemoryChannelAdapter.onChannelClick(
                    (MemoryChannelAdapter) this.first, (MemoryChannel) this.second, view);
                return;
        }
    }
}
