/*
 * Maps each spinner pick to a frame-averaging count, applies it to the FFT engine when the service
 * chain exists, and stores it as a string preference.
 */
package com.valvinex.ninegradio.ui

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.preference.PreferenceManager

class FrameAveragingSelectionListener(
    private val frameAvgValues: List<Int>,
    private val activity: MainActivity,
    private val spinner: Spinner
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The position indexes the list directly, so its order and length must match the spinner's
        // entries.
        val value = frameAvgValues[position]
        activity.sdrService?.dspEngine?.fftEngine?.setFrameAveragingCount(value)
        PreferenceManager.getDefaultSharedPreferences(spinner.context)
            .edit().putString("pref_frame_averaging", value.toString()).apply()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
