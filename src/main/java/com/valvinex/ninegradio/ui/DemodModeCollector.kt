/*
 * Reacts to each demod mode change by rebuilding every mode-dependent display from the view
 * model's current frequency and bandwidth. It checks the matching chip, recomputes the spectrum
 * and waterfall frequencies and channel overlay, and resets the bandwidth range. It then refreshes
 * the selected control tab and passes the mode to the five observe...Mode calls.
 * DemodModeForwarder goes the other way, feeding each collected mode into the view model.
 */
package com.valvinex.ninegradio.ui

import com.google.android.material.chip.Chip
import com.valvinex.ninegradio.dsp.DemodMode
import kotlinx.coroutines.flow.FlowCollector

/** demodMode — sync chips, spectrum/waterfall frequencies, bandwidth and mode tabs. */
class DemodModeCollector(
    private val activity: MainActivity
) : FlowCollector<DemodMode> {

    override suspend fun emit(mode: DemodMode) {
        activity.ctrlViews.chipGroupDemod?.let { group ->
            for (i in 0 until group.childCount) {
                // Children that are not Chips are skipped, and a chip whose tag is not a DemodMode
                // ends up unchecked.
                val chip = group.getChildAt(i) as? Chip ?: continue
                val m = chip.tag as? DemodMode
                chip.isChecked = (m == mode)
            }
        }
        activity.binding.spectrumView.setCenterFrequency(
            activity.hardwareCenterFreqHz(activity.viewModel.centerFreqHz.value, mode))
        activity.binding.spectrumView.setHardwareTunedFrequency(
            activity.trueHardwareCenterFreqHz(activity.viewModel.centerFreqHz.value, mode))
        activity.binding.spectrumView.setDemodDialFrequency(activity.viewModel.centerFreqHz.value)
        activity.binding.waterfallView.setCenterFrequency(
            activity.hardwareCenterFreqHz(activity.viewModel.centerFreqHz.value, mode))
        activity.binding.waterfallView.setHardwareTunedFrequency(
            activity.trueHardwareCenterFreqHz(activity.viewModel.centerFreqHz.value, mode))
        // Push channel bandwidth so the RF display highlights the decode channel
        val bw = activity.viewModel.ifBandwidthHz.value
        // Uses the raw bandwidth, including zero for auto, unlike the fallback computed below.
        activity.binding.spectrumView.setDemodChannelBandwidth(
            activity.channelHighlightHz(mode, bw),
            activity.channelHighlightSideband(mode)
        )
        // A positive bandwidth wins, else the mode default if it is at least 100 Hz, else 100. For
        // example, bw 0 with a 50 Hz default yields 100.
        val resetBw = bw.takeIf { it > 0 } ?: mode.defaultBwHz.takeIf { it >= 100 } ?: 100
        activity.applyBwRange(mode, resetBw)
        activity.onDemodModeChanged(mode)
        activity.applyDisplayPreferences()
        activity.ctrlViews.let {
            // selectedTabPosition is -1 when no tab is selected, so the sync is skipped then.
            activity.binding.controlTabLayout.selectedTabPosition.takeIf { p -> p >= 0 }?.let { pos ->
                activity.syncTabControls(pos)
            }
        }
        activity.observeAprsMode(mode)
        activity.observeAcarsMode(mode)
        activity.observeDmrMode(mode)
        activity.observeYsfMode(mode)
        activity.observeDstarMode(mode)
    }
}

/** Forwards each mode from outside (rigctl, the other screens) to the view model. */
internal class DemodModeForwarder(
    private val viewModel: MainViewModel,
) : FlowCollector<DemodMode> {
    override suspend fun emit(mode: DemodMode) = viewModel.setDemodMode(mode)
}
