/*
 * Retunes through setFrequency for every frequency event the service emits.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.usb.RtlSdrService

suspend fun MainViewModel.observeExternalFrequency(svc: RtlSdrService) {
    svc.externalFrequencyEvents.collect { hz -> setFrequency(hz) }
}
