/*
 * Keeps the D-STAR call log. Only DSTAR frames are added to dstarCalls, and the call at the head
 * of that list is formatted. Its line is prepended for a new call or written over the top line
 * when the call continues. Unlike the other collectors, it shows the talker alias before the ids,
 * cuts the alias to 8 characters and has no emergency marker.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DigitalFrame
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class DstarFrameCollector(private val activity: MainActivity) : FlowCollector<DigitalFrame> {
    override suspend fun emit(frame: DigitalFrame) {
        if (frame.protocol == DigitalFrame.Protocol.DSTAR) {
            val isNew = activity.dstarCalls.addFrame(frame)
            // Relies on addFrame putting the frame's call first.
            val call = activity.dstarCalls.calls.first()
            activity.dstarFrameCount++
            val time = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(call.firstTimestamp))
            val duration = call.lastTimestamp - call.firstTimestamp
            val durationStr = activity.formatCallDuration(duration)
            val line = buildString {
                append("[$time - $durationStr] ${call.frameType}")
                if (call.talkerAlias.isNotBlank()) append("  ${call.talkerAlias.take(8)}")
                if (call.srcId != 0) append("  ${call.srcId}→${call.dstId}")
                if (call.encrypted) append("  🔒")
                append("  ×${call.frameCount}")
            }
            if (isNew) {
                activity.dstarDisplayList.add(0, line)
                if (activity.dstarDisplayList.size > 200) activity.dstarDisplayList.removeLast()
            } else {
                // Same call continues: refresh its line in place
                activity.dstarDisplayList[0] = line
            }
            activity.dstarListAdapter?.notifyDataSetChanged()

            activity.ctrlViews.tvDstarTabCount?.text = "Frames: ${activity.dstarFrameCount}"
            activity.ctrlViews.tvDstarTabStatus?.text = "Active"
            // The callsign label prefers the frame's alias and falls back to the id pair; with
            // neither, the label keeps its old text.
            if (frame.talkerAlias.isNotBlank()) activity.ctrlViews.tvDstarTabCallInfo?.text = "Last callsign: ${frame.talkerAlias}"
            else if (frame.srcId != 0) activity.ctrlViews.tvDstarTabCallInfo?.text = "Last: ${frame.srcId} → ${frame.dstId}"
        }
    }
}
