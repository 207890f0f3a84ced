package com.valvinex.ninegradio

/** Hz as an MHz string from integer arithmetic: at least three decimals, every non-zero Hz digit kept. */
fun Long.toExactMhzString(): String {
    val hz = if (this < 0) -this else this
    val frac = (hz % 1_000_000).toString().padStart(6, '0').trimEnd('0').padEnd(3, '0')
    return "${if (this < 0) "-" else ""}${hz / 1_000_000}.$frac"
}
