/*
 * Two collectors write the same "frequency MHz | rate kS/s" label into the tab of the active
 * digital mode (ACARS, APRS, DMR, DIG, YSF or DSTAR). ModeLabelCollector reacts to a new rate and
 * reads the center frequency from the view model. FreqModeLabelCollector reacts to a new center
 * frequency and reads the rate. Both take the mode as a snapshot at emit time, and any other mode
 * leaves every label untouched.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DemodMode
import kotlinx.coroutines.flow.FlowCollector

internal class ModeLabelCollector(private val activity: MainActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val demodMode = activity.viewModel.demodMode.value
        // Hz to MHz with three decimals: 144800000 → "144.800".
        val freqStr = String.format("%.3f", activity.viewModel.centerFreqHz.value / 1_000_000.0)
        // Integer division truncates: 2048000 → 2048 and 250500 → 250.
        val rateKhz = value / 1000
        when (demodMode) {
            // Each tab view is nullable, and a null view is simply skipped.
            DemodMode.ACARS -> activity.ctrlViews.tvAcarsTabMode?.let {
                it.text = freqStr + " MHz  |  " + rateKhz + " kS/s"
            }

            DemodMode.APRS -> activity.ctrlViews.tvAprsTabMode?.let {
                it.text = freqStr + " MHz  |  " + rateKhz + " kS/s"
            }

            DemodMode.DMR -> activity.ctrlViews.tvDmrTabMode?.let {
                it.text = freqStr + " MHz  |  " + rateKhz + " kS/s"
            }

            DemodMode.DIG -> activity.ctrlViews.tvDigTabMode?.let {
                it.text = freqStr + " MHz  |  " + rateKhz + " kS/s"
            }

            DemodMode.YSF -> activity.ctrlViews.tvYsfTabMode?.let {
                it.text = freqStr + " MHz  |  " + rateKhz + " kS/s"
            }

            DemodMode.DSTAR -> activity.ctrlViews.tvDstarTabMode?.let {
                it.text = freqStr + " MHz  |  " + rateKhz + " kS/s"
            }

            else -> Unit
        }
    }
}

/** CenterFreq — update the digital-mode tab labels with frequency and sample rate. */
internal class FreqModeLabelCollector(
    private val activity: MainActivity
) : FlowCollector<Long> {

    override suspend fun emit(hz: Long) {
        val demod   = activity.viewModel.demodMode.value
        val freqStr = "%.3f".format(hz / 1e6)
        // The rate comes from the view model, so 1024000 shows as 1024 kS/s beside the new
        // frequency.
        val srKhz   = activity.viewModel.sampleRate.value / 1000
        when (demod) {
            DemodMode.APRS -> activity.ctrlViews.tvAprsTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.ACARS -> activity.ctrlViews.tvAcarsTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.DMR -> activity.ctrlViews.tvDmrTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.DIG -> activity.ctrlViews.tvDigTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.YSF  -> activity.ctrlViews.tvYsfTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.DSTAR -> activity.ctrlViews.tvDstarTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            else -> {}
        }
    }
}
