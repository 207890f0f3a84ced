/*
 * Sets the FFT size picked in the spinner on the view model and saves it as a string in the
 * default shared preferences.
 */
package com.valvinex.ninegradio.ui

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.preference.PreferenceManager

class FftSizeSelectedListener(
    private val fftSizes: List<Int>,
    private val activity: MainActivity,
    private val spinner: Spinner
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val newSize = fftSizes[position]
        activity.viewModel.setFftSize(newSize)
        // apply writes asynchronously; the spinner's context is used only to reach the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(spinner.context).edit()
            .putString("pref_fft_size", newSize.toString()).apply()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
