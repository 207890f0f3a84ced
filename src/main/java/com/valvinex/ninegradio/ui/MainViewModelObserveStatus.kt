/*
 * Copies each device status update from the service into view model state.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.usb.RtlSdrService

suspend fun MainViewModel.observeStatus(svc: RtlSdrService) {
    svc.statusFlow.collect { status -> _deviceStatus.value = status }
}
