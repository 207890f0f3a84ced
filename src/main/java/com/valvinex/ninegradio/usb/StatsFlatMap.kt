/*
 * Mirrors the engine's statistics flow during a connection and stays silent in any other state.
 */
package com.valvinex.ninegradio.usb

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Non-Connected states and a null engine both map to an empty flow.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun RtlSdrService.statsFlow() = connectionState.flatMapLatest { state ->
    if (state is RtlSdrService.ConnectionState.Connected) dspEngine?.statsFlow ?: emptyFlow()
    else emptyFlow()
}
