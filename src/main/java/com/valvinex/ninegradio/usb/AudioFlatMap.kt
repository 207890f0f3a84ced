/*
 * Follows the connection state and forwards the DSP engine's audio only while connected.
 */
package com.valvinex.ninegradio.usb

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

@OptIn(ExperimentalCoroutinesApi::class)
fun RtlSdrService.audioFlow() = connectionState.flatMapLatest { state ->
    if (state is RtlSdrService.ConnectionState.Connected) {
        // A missing engine yields an empty flow instead of null.
        dspEngine?.audioFlow ?: emptyFlow()
    } else {
        emptyFlow()
    }
}
