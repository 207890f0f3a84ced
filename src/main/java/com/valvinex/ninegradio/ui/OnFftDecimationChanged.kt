/*
 * Applies a new FFT decimation and gives both displays the decimated rate.
 */
package com.valvinex.ninegradio.ui

internal fun MainActivity.onFftDecimationChanged(dec: Int) {
    sdrService?.setFftDecimation(dec)
    // Effective rate = sampleRate / dec.
    val rawSr = viewModel.sampleRate.value
    // A zero or negative dec becomes 1, and 2048000 / 4 → 512000.
    val displaySr = rawSr / dec.coerceAtLeast(1)
    binding.spectrumView.setSampleRate(displaySr)
    binding.waterfallView.setSampleRate(displaySr)
}
