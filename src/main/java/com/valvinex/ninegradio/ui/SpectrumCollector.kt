/*
 * Sends each spectrum frame to the spectrum view with the current peak data, and appends it to the
 * waterfall as a new line.
 */
package com.valvinex.ninegradio.ui

import kotlinx.coroutines.flow.FlowCollector

internal class SpectrumCollector(private val activity: MainActivity) : FlowCollector<FloatArray> {
    override suspend fun emit(value: FloatArray) {
        activity.binding.spectrumView.updateSpectrum(value, activity.viewModel.peakData.value)
        activity.binding.waterfallView.addLine(value)
    }
}
