package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DemodMode

import kotlinx.coroutines.flow.FlowCollector

private class DemodModeCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<DemodMode> {
    /**
     * Each emitted mode goes to setDemodMode in collection order.
     */
    override suspend fun emit(mode: DemodMode) = viewModel.setDemodMode(mode)
}
