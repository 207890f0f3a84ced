/*
 * Builds the all-protocol digital voice call log. Each frame with a known protocol goes into
 * digCalls, and the call that frame joined is rendered as one line. A new call prepends a line and
 * a continuing call rewrites the top line, so the display list mirrors the newest-first call
 * order.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DigitalFrame
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class DigFrameCollector(private val activity: MainActivity) : FlowCollector<DigitalFrame> {
    override suspend fun emit(frame: DigitalFrame) {
        if (frame.protocol != DigitalFrame.Protocol.UNKNOWN) {
            val isNew = activity.digCalls.addFrame(frame)
            // Relies on addFrame leaving the frame's call at the head of calls.
            val call = activity.digCalls.calls.first()
            activity.digFrameCount++
            val time = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(call.firstTimestamp))
            // Elapsed call time in milliseconds, since the timestamps feed Date; a first of 1000
            // and a last of 4500 give 3500.
            val duration = call.lastTimestamp - call.firstTimestamp
            val durationStr = activity.formatCallDuration(duration)
            val sb = StringBuilder()
            sb.append("[${call.protocol.name}] ")
            sb.append("[$time - $durationStr] ${call.frameType}")
            if (call.srcId != 0) {
                sb.append("  ${call.srcId}→${call.dstId}")
            }
            if (call.talkerAlias.isNotBlank()) sb.append("  \"${call.talkerAlias.take(12)}\"")
            if (call.encrypted) sb.append("  🔒")
            if (call.emergency) sb.append("  🆘")
            sb.append("  ×${call.frameCount}")
            if (isNew) {
                activity.digDisplayList.add(0, sb.toString())
                if (activity.digDisplayList.size > 200) activity.digDisplayList.removeLast()
            } else {
                // Same call continues: refresh its line in place
                activity.digDisplayList[0] = sb.toString()
            }
            activity.digListAdapter?.notifyDataSetChanged()

            activity.ctrlViews.tvDigTabCount?.text = "Frames: ${activity.digFrameCount}"
            activity.ctrlViews.tvDigTabStatus?.text = "Detected: ${frame.protocol.name}"
            // A source id of 0 is treated as absent, so the last-call label keeps its previous
            // text.
            if (frame.srcId != 0) {
                activity.ctrlViews.tvDigTabCallInfo?.text = "Last: ${frame.srcId} → ${frame.dstId}  (${if (frame.isGroup) "Group" else "Private"})"
            }
        }
    }
}
