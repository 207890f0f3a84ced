/*
 * Streams spectrum data from the DSP engine while connected, and nothing otherwise.
 */
package com.valvinex.ninegradio.usb

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * flatMapLatest drops the old inner flow whenever connectionState emits a new value.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun RtlSdrService.spectrumFlow() = connectionState.flatMapLatest { state ->
    if (state is RtlSdrService.ConnectionState.Connected) dspEngine?.spectrumFlow ?: emptyFlow()
    else emptyFlow()
}
