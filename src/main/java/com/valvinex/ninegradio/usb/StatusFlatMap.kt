/*
 * Forwards status from the source, not the DSP engine, while the connection state is Connected.
 */
package com.valvinex.ninegradio.usb

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

@OptIn(ExperimentalCoroutinesApi::class)
fun RtlSdrService.statusFlow() = connectionState.flatMapLatest { state ->
    if (state is RtlSdrService.ConnectionState.Connected) {
        // The source is read when the Connected state arrives, and a null source gives an empty
        // flow.
        source?.statusFlow ?: emptyFlow()
    } else {
        emptyFlow()
    }
}
