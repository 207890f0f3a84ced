/*
 * Applies a spinner-chosen decimation factor, looked up by position, to the view model and the
 * display sample rates. Selecting the current factor again does nothing.
 */
package com.valvinex.ninegradio.ui

import android.view.View
import android.widget.AdapterView

class DecimationSelectedListener(
    private val decimationFactors: List<Int>,
    private val activity: MainActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val factor = decimationFactors[position]
        if (factor == activity.viewModel.decimation.value) return
        activity.viewModel.setDecimation(factor)
        // Example: 2400000 samples per second at factor 8 gives 300000; maxOf avoids dividing by
        // zero.
        val effectiveSr = activity.viewModel.sampleRate.value / maxOf(1, factor)
        activity.binding.spectrumView.setSampleRate(effectiveSr)
        activity.binding.waterfallView.setSampleRate(effectiveSr)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
