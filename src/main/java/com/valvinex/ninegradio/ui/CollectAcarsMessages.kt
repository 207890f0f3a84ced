/*
 * Turns each decoded ACARS message into a stored record and a display line, keeping both lists
 * newest-first and updating the tab's count and status labels.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.AcarsDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectAcarsMessages(decoder: AcarsDecoder, activity: MainActivity) {
    decoder.messages.collectLatest { msg ->
        activity.acarsMessages.add(0, msg)
        // Messages go in at index 0, so removing the last element drops the oldest; the 201st
        // message brings the size back to 200.
        if (activity.acarsMessages.size > 200) activity.acarsMessages.removeLast()
        val time = SimpleDateFormat("HH:mm:ss", Locale.US)
            .format(Date(msg.timestamp))
        // The first line holds the time, registration, flight id and label; a second line of at
        // most 60 characters of text is added only when the text is not blank.
        val line = buildString {
            append("[$time] ${msg.registration} ${msg.flightId} (${msg.label})")
            if (msg.text.isNotBlank()) append("\n${msg.text.take(60)}")
        }
        // The display list is trimmed with the same 200 cap, so it stays the same length as the
        // stored list.
        activity.acarsDisplayList.add(0, line)
        if (activity.acarsDisplayList.size > 200) activity.acarsDisplayList.removeLast()
        activity.acarsListAdapter?.notifyDataSetChanged()
        activity.ctrlViews.tvAcarsTabCount?.text =
            "Messages: ${activity.acarsMessages.size}"
        activity.ctrlViews.tvAcarsTabStatus?.text =
            "Last: ${msg.registration}"
    }
}
