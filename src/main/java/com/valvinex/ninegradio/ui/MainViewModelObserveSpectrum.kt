/*
 * Publishes each spectrum frame, plus the FFT engine's peak-hold data whenever it is available.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.usb.RtlSdrService

suspend fun MainViewModel.observeSpectrum(svc: RtlSdrService) {
    svc.spectrumFlow.collect { fs ->
        _spectrumData.value = fs
        svc.dspEngine?.fftEngine?.peakHold?.let { _peakData.value = it }
    }
}
