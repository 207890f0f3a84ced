package com.valvinex.ninegradio.ui

internal fun MainActivity.onFftSizeChanged(size: Int) {
    sdrService?.setFftSize(size)
    // Displayed rate is the sample rate divided by the current decimation.
    val rawSr = viewModel.sampleRate.value
    // A decimation below 1 counts as 1, e.g. 2400000 at 4 shows 600000.
    val dec = viewModel.decimation.value.coerceAtLeast(1)
    val displaySr = rawSr / dec
    binding.spectrumView.setSampleRate(displaySr)
    binding.waterfallView.setSampleRate(displaySr)
}
