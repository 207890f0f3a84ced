package com.valvinex.ninegradio.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Fires [step] repeatedly while coroutine is active.
 * First pause is 400 ms; subsequent pauses accelerate from 150 ms → 60 ms.
 * Sets activity.freqRepeatFired before every call.
 */
suspend fun CoroutineScope.repeatFreqStep(activity: MainActivity, step: () -> Unit) {
    delay(400)                          // long-press initial threshold
    var n = 0
    while (isActive) {
        // Set before step runs, so the flag is already true inside step.
        activity.freqRepeatFired = true
        step()
        // Steps 1–7 are followed by 150 ms pauses, later steps by 60 ms.
        n++
        delay(if (n < 8) 150L else 60L) // starts slow, accelerates
    }
}
