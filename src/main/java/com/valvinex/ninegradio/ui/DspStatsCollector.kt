/*
 * Refreshes the status readouts from each DSP stats emission: the demod mode name, the sample rate
 * taken from the view model, and the squelch state as coloured text.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DspEngine
import kotlinx.coroutines.flow.FlowCollector

internal class DspStatsCollector(private val activity: MainActivity) : FlowCollector<DspEngine.DspStats> {
    override suspend fun emit(value: DspEngine.DspStats) {
        activity.binding.tvDemodMode.text = value.demodMode
        val rateHz = activity.viewModel.sampleRate.value
        // Rates of 1 MHz or more show in MS/s with three decimals (2048000 → "2.048 MS/s"), while
        // lower rates use whole kS/s (250000 → "250 kS/s").
        activity.binding.tvSampleRate.text = if (rateHz >= 1_000_000) {
            String.format("%.3f", rateHz / 1_000_000.0) + " MS/s"
        } else {
            (rateHz / 1000).toString() + " kS/s"
        }
        val squelchOpen = value.squelchOpen
        activity.binding.tvSquelchStatus.text = if (squelchOpen) "OPEN" else "CLOSED"
        // Opaque ARGB green when open, red when closed.
        activity.binding.tvSquelchStatus.setTextColor(
            if (squelchOpen) 0xFF00FF00.toInt() else 0xFFFF4444.toInt()
        )
    }
}
