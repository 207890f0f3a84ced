/*
 * Follows the same flow as the digital collector but is limited to DMR, so frames of other
 * protocols are ignored. DMR frames go into dmrCalls, and the current call is rendered as a line
 * without a protocol tag. A new call prepends its line and a continuing call overwrites the top
 * one, so the display list and the call list stay in the same newest-first order.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DigitalFrame
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class DmrFrameCollector(private val activity: MainActivity) : FlowCollector<DigitalFrame> {
    override suspend fun emit(frame: DigitalFrame) {
        if (frame.protocol == DigitalFrame.Protocol.DMR) {
            val isNew = activity.dmrCalls.addFrame(frame)
            // Assumes addFrame leaves the frame's call first in calls.
            val call = activity.dmrCalls.calls.first()
            activity.dmrFrameCount++
            val time = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(call.firstTimestamp))
            val duration = call.lastTimestamp - call.firstTimestamp
            val durationStr = activity.formatCallDuration(duration)
            val sb = StringBuilder()
            sb.append("[$time - $durationStr] ${call.frameType}")
            if (call.srcId != 0) {
                sb.append("  ${call.srcId}→${call.dstId}")
            }
            if (call.talkerAlias.isNotBlank()) sb.append("  \"${call.talkerAlias.take(12)}\"")
            if (call.encrypted) sb.append("  🔒")
            if (call.emergency) sb.append("  🆘")
            sb.append("  ×${call.frameCount}")
            if (isNew) {
                activity.dmrDisplayList.add(0, sb.toString())
                // The list is capped at 200 lines, so the 201st new call drops the oldest line at
                // the end.
                if (activity.dmrDisplayList.size > 200) activity.dmrDisplayList.removeLast()
            } else {
                // Same call continues: refresh its line in place
                activity.dmrDisplayList[0] = sb.toString()
            }
            activity.dmrListAdapter?.notifyDataSetChanged()

            activity.ctrlViews.tvDmrTabCount?.text = "Frames: ${activity.dmrFrameCount}"
            // This collector only ever sets the tab status to Active and never resets it.
            activity.ctrlViews.tvDmrTabStatus?.text = "Active"
            if (frame.srcId != 0) {
                activity.ctrlViews.tvDmrTabCallInfo?.text = "Last: ${frame.srcId} → ${frame.dstId}  (${if (frame.isGroup) "Group" else "Private"})"
            }
        }
    }
}
