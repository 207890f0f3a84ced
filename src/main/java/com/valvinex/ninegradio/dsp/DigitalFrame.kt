package com.valvinex.ninegradio.dsp

/**
 * One digital-voice burst or frame found by [DigitalVoiceDecoder]. Voice bursts carry the IDs, alias and flags of the
 * header that opened their call; [srcId] 0 means no ID.
 */
data class DigitalFrame(
    val protocol: Protocol,
    val frameType: String,
    val srcId: Int = 0,
    val dstId: Int = 0,
    val isGroup: Boolean = false,
    val talkerAlias: String = "",
    val encrypted: Boolean = false,
    val emergency: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
) {
    enum class Protocol { UNKNOWN, DMR, YSF, DSTAR }
}
