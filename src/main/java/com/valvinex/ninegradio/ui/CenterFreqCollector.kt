/*
 * Mirrors each emitted dial frequency onto the frequency readout, spectrum and waterfall, and onto
 * the tuning dial when it exists. Center and hardware-tuned frequencies are derived from the dial
 * value and the demod mode read at that moment.
 */
package com.valvinex.ninegradio.ui

import kotlinx.coroutines.flow.FlowCollector

/** CenterFreq — sync tuning dial, freq view, spectrum/waterfall center. */
class CenterFreqCollector(
    private val activity: MainActivity
) : FlowCollector<Long> {

    override suspend fun emit(hz: Long) {
        val mode = activity.viewModel.demodMode.value
        activity.binding.frequencyView.setFrequency(hz)
        activity.binding.spectrumView.setCenterFrequency(activity.hardwareCenterFreqHz(hz, mode))
        activity.binding.spectrumView.setHardwareTunedFrequency(activity.trueHardwareCenterFreqHz(hz, mode))
        activity.binding.spectrumView.setDemodDialFrequency(hz)
        activity.binding.waterfallView.setCenterFrequency(activity.hardwareCenterFreqHz(hz, mode))
        activity.binding.waterfallView.setHardwareTunedFrequency(activity.trueHardwareCenterFreqHz(hz, mode))
        // ctrlViews may not be initialized yet; skip the dial until it is
        val ctrlViews = try {
            // Accessing ctrlViews before assignment throws; catching it yields null, so only the
            // dial update is skipped.
            activity.ctrlViews
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        ctrlViews?.tuningDial?.setCurrentFreqHz(hz)
    }
}
