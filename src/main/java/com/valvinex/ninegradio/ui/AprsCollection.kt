/*
 * Turns each decoded APRS packet into a newest-first history entry and a formatted list line on
 * MainActivity, then refreshes the APRS tab counters. It may also open a popup, depending on a
 * stored preference. collectAprsPackets hands each packet from the decoder's flow to
 * handleAprsPacket.
 */
package com.valvinex.ninegradio.ui

import androidx.preference.PreferenceManager
import com.valvinex.ninegradio.dsp.AprsDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.collectAprsPackets(decoder: AprsDecoder) {
    // handleAprsPacket never suspends, so collectLatest cannot cut a packet's handling short.
    decoder.packets.collectLatest { packet ->
        handleAprsPacket(packet)
    }
}

internal fun MainActivity.handleAprsPacket(packet: AprsDecoder.AprsPacket, label: String = "APRS") {
    aprsPackets.add(0, Pair(packet, label))
    // Both lists grow at the front, so once there are 201 entries the oldest one, at the end, is
    // dropped.
    if (aprsPackets.size > 200) aprsPackets.removeLast()
    val time = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(packet.timestamp))
    val sb = StringBuilder()
    sb.append("[$time] ${packet.source}>${packet.destination}")
    if (packet.latitude != null && packet.longitude != null) {
        sb.append("  ${"%.4f".format(Locale.US, packet.latitude)},${"%.4f".format(Locale.US, packet.longitude)}")
    }
    sb.append("\n${packet.comment.take(60)}")
    aprsDisplayList.add(0, sb.toString())
    if (aprsDisplayList.size > 200) aprsDisplayList.removeLast()
    aprsListAdapter?.notifyDataSetChanged()
    ctrlViews.tvAprsTabCount?.text = "Packets: ${aprsPackets.size}"
    ctrlViews.tvAprsTabStatus?.text = "Last: ${packet.source}"

    val autoPopupEnabled = PreferenceManager.getDefaultSharedPreferences(this)
        .getBoolean("pref_aprs_auto_display", true)
    if (autoPopupEnabled) {
        showAprsPacketAutoDialog(packet, label)
    }
}
