/*
 * Pushes each emitted channel bandwidth to the spectrum view's demod highlight, with width and
 * sideband chosen by the current demod mode.
 */
package com.valvinex.ninegradio.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelBandwidthCollector(private val activity: MainActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The mode is read as a snapshot when each bandwidth value arrives.
        val demodMode = activity.viewModel.demodMode.value
        activity.binding.spectrumView.setDemodChannelBandwidth(
            activity.channelHighlightHz(
                demodMode,
                value
            ),
            activity.channelHighlightSideband(demodMode)
        )
    }
}
