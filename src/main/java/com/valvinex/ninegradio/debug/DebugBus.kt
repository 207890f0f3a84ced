package com.valvinex.ninegradio.debug

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** App-wide key/value board the code writes diagnostic values to; DebugPanelActivity shows it. */
object DebugBus {
    private val _globals = MutableStateFlow<Map<String, String>>(emptyMap())
    val globals: StateFlow<Map<String, String>> = _globals.asStateFlow()

    fun setGlobal(key: String, value: Any?) = _globals.update { it + (key to value.toString()) }

    fun clear() { _globals.value = emptyMap() }
}
