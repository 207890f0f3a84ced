/*
 * Listens to the decoder's frames, keeps only YSF ones, and mirrors each into MainActivity's call
 * tracker, display list and YSF tab labels. Every frame rebuilds the summary line of the call at
 * index 0, which is either inserted as a new top row or overwrites the current one.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DigitalFrame
import com.valvinex.ninegradio.dsp.DigitalVoiceDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Collect YSF frames from DigitalVoiceDecoder
suspend fun collectYsfFrames(decoder: DigitalVoiceDecoder, activity: MainActivity) {
    decoder.frames.collect { frame ->
        if (frame.protocol == DigitalFrame.Protocol.YSF) {
            val isNew = activity.ysfCalls.addFrame(frame)
            // Treats the call at index 0 as the one this frame belongs to; first() throws if calls
            // is empty.
            val call = activity.ysfCalls.calls.first()
            activity.ysfFrameCount++

            // Start time followed by the call's duration so far
            val timestamp = SimpleDateFormat("HH:mm:ss", Locale.US)
                .format(Date(call.firstTimestamp)) + " - " +
                activity.formatCallDuration(call.lastTimestamp - call.firstTimestamp)
            val sb = StringBuilder("[$timestamp] ${call.frameType}")
            if (call.srcId != 0) sb.append("  ${call.srcId}→${call.dstId}")
            if (call.talkerAlias.isNotBlank()) sb.append("  \"${call.talkerAlias.take(12)}\"")
            if (call.encrypted) sb.append("  🔒")
            sb.append("  ×${call.frameCount}")
            val line = sb.toString()
            // New calls push a row on top and drop the oldest row past 200; otherwise row 0 is
            // rewritten.
            if (isNew) {
                activity.ysfDisplayList.add(0, line)
                if (activity.ysfDisplayList.size > 200) activity.ysfDisplayList.removeLast()
            } else {
                activity.ysfDisplayList[0] = line
            }
            activity.ysfListAdapter?.notifyDataSetChanged()

            activity.ctrlViews.tvYsfTabCount?.text = "Frames: ${activity.ysfFrameCount}"
            activity.ctrlViews.tvYsfTabStatus?.text = "Active"
            // Uses this frame's ids, not the call's, and leaves the previous label when srcId is
            // 0.
            if (frame.srcId != 0) activity.ctrlViews.tvYsfTabCallInfo?.text =
                "Last: ${frame.srcId} → ${frame.dstId}"
        }
    }
}
