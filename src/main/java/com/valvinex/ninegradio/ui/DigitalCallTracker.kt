package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DigitalFrame

/**
 * Groups a tab's digital voice frames into calls: same protocol, source and destination, no other callsign (D-STAR
 * carries no IDs), with no gap over [gapMs].
 */
class DigitalCallTracker(private val gapMs: Long = 2000, private val maxCalls: Int = 200) {
    class Call(
        val protocol: DigitalFrame.Protocol, val srcId: Int, val dstId: Int, val firstTimestamp: Long,
        var lastTimestamp: Long, var frameType: String, var talkerAlias: String,
        var encrypted: Boolean, var emergency: Boolean, var frameCount: Int = 1,
    )

    private val _calls = ArrayList<Call>()
    /** Newest first. */
    val calls: List<Call> get() = _calls

    /** Adds [frame] to the current call, or starts a new call at the front; true when a call starts. */
    fun addFrame(frame: DigitalFrame): Boolean {
        val cur = _calls.firstOrNull()
        if (cur != null && cur.protocol == frame.protocol && cur.srcId == frame.srcId && cur.dstId == frame.dstId &&
            (frame.talkerAlias.isBlank() || cur.talkerAlias.isBlank() || frame.talkerAlias == cur.talkerAlias) &&
            frame.timestamp - cur.lastTimestamp <= gapMs) {
            cur.lastTimestamp = frame.timestamp
            cur.frameType = frame.frameType
            if (frame.talkerAlias.isNotBlank()) cur.talkerAlias = frame.talkerAlias
            cur.encrypted = cur.encrypted || frame.encrypted
            cur.emergency = cur.emergency || frame.emergency
            cur.frameCount++
            return false
        }
        _calls.add(0, Call(frame.protocol, frame.srcId, frame.dstId, frame.timestamp, frame.timestamp,
            frame.frameType, frame.talkerAlias, frame.encrypted, frame.emergency))
        if (_calls.size > maxCalls) _calls.removeAt(_calls.lastIndex)
        return true
    }
}
