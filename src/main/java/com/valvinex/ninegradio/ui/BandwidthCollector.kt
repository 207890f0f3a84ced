package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.debug.DebugBus
import kotlinx.coroutines.flow.FlowCollector

/** ifBandwidthHz — sync IF bandwidth label, bandwidth range and spectrum channel overlay. */
class BandwidthCollector(
    private val activity: MainActivity
) : FlowCollector<Int> {

    override suspend fun emit(bw: Int) {
        val mode = activity.viewModel.demodMode.value
        val defaultBw = mode.defaultBwHz.takeIf { it >= 100 } ?: 100
        // Any non-positive bw falls back to the default, but only exactly 0 counts as Auto.
        val effectiveBw = if (bw <= 0) defaultBw else bw
        val isAuto = bw == 0

        activity.applyBwRange(mode, effectiveBw)

        // Requires the label to be present, because `!!` throws otherwise.
        activity.ctrlViews.tvIfBandwidthValue!!.text = activity.formatIfBw(effectiveBw, isAuto)

        // Push channel bandwidth to the spectrum overlay
        activity.binding.spectrumView.setDemodChannelBandwidth(
            activity.channelHighlightHz(mode, bw),
            activity.channelHighlightSideband(mode)
        )

        // For example, in Auto this reads "Auto (<default>, mode default)".
        val filterSummary = if (isAuto)
            "Auto (" + activity.formatIfBw(defaultBw, false) + ", mode default)"
        else
            activity.formatIfBw(effectiveBw, false)
        DebugBus.setGlobal("PROTOCOL_FILTER", filterSummary)
    }
}
