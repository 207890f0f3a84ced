/*
 * Copies each DSP stats update from the service into view model state.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.usb.RtlSdrService

suspend fun MainViewModel.observeDspStats(svc: RtlSdrService) {
    svc.statsFlow.collect { stats -> _dspStats.value = stats }
}
