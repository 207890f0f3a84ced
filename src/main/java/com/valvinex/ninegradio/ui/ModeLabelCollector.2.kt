package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DemodMode
import kotlinx.coroutines.flow.FlowCollector

/** CenterFreq — update the digital-mode tab labels with frequency and sample rate. */
class ModeLabelCollector(
    private val activity: MainActivity
) : FlowCollector<Long> {

    override suspend fun emit(hz: Long) {
        val demod   = activity.viewModel.demodMode.value
        // Formats in MHz with the default locale, so 144390000 Hz shows "144.390" or "144,390".
        val freqStr = "%.3f".format(hz / 1e6)
        val srKhz   = activity.viewModel.sampleRate.value / 1000
        // Only the active mode's tab label is rewritten. The other labels keep their last text.
        when (demod) {
            DemodMode.APRS -> activity.ctrlViews?.tvAprsTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.ACARS -> activity.ctrlViews?.tvAcarsTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.DMR -> activity.ctrlViews?.tvDmrTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.DIG -> activity.ctrlViews?.tvDigTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.YSF  -> activity.ctrlViews?.tvYsfTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            DemodMode.DSTAR -> activity.ctrlViews?.tvDstarTabMode?.text = "$freqStr MHz  |  $srKhz kS/s"
            else -> {}
        }
    }
}
