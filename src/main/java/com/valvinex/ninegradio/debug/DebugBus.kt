package com.valvinex.ninegradio.debug

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Process-wide debug values (key → latest value, in first-set order) that the debug panel shows. */
object DebugBus {
    private val _globals = MutableStateFlow<Map<String, String>>(emptyMap())
    val globals: StateFlow<Map<String, String>> = _globals

    fun setGlobal(key: String, value: Any?) = _globals.update { LinkedHashMap(it).apply { put(key, value.toString()) } }

    fun clear() { _globals.value = emptyMap() }
}
