/*
 * Re-subscribes to the engine's dual-receiver APRS packets on each connection state change,
 * cancelling the previous subscription.
 */
package com.valvinex.ninegradio.usb

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

/** Dual-receiver APRS packet stream. */
@OptIn(ExperimentalCoroutinesApi::class)
fun RtlSdrService.dualAprsFlow() = connectionState.flatMapLatest { state ->
    if (state is RtlSdrService.ConnectionState.Connected)
        // Empty while the engine is null, even when connected.
        dspEngine?.dualAprsFlow ?: emptyFlow()
    else emptyFlow()
}
