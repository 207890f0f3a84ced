package com.valvinex.ninegradio.dsp

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * AcarsDecoder — ACARS messages from AM audio: MSK at 2400 bit/s (a 2400 Hz bit repeats the previous bit, a
 * 1200 Hz bit inverts it), SYN SYN SOH sync in either polarity, 7-bit characters with odd parity, and the block
 * check sequence (CRC-16, reflected 0x1021) over mode to ETX.
 *
 * Decoded messages are published on [messages].
 */
class AcarsDecoder {

    data class AcarsMessage(
        val timestamp: Long,
        val mode: Char,
        val registration: String,    // aircraft address without its leading dots
        val ack: Char,               // technical acknowledgement, NAK (0x15) when none
        val label: String,
        val blockId: Char,
        val msgNo: String,           // downlink message number, "" on uplinks
        val flightId: String,        // downlink flight number, "" on uplinks
        val text: String
    )

    private val _messages = MutableSharedFlow<AcarsMessage>(extraBufferCapacity = 64)
    val messages: SharedFlow<AcarsMessage> = _messages.asSharedFlow()

    private var rate = 0
    private var tones = FskDiscriminator(2400.0, 1200.0, 2400.0, 48_000)
    private var clock = BitClock(20.0)
    private var bit = 0
    private var hunt = 0
    private var invert = -1          // -1 while hunting for sync, else 0 or 1
    private var nBits = 0
    private var cur = 0
    private var bcsLeft = 0
    private val block = ArrayList<Int>()

    /** Feeds AM-demodulated audio with the DC removed, at [sampleRate] (24000 Hz or more). */
    suspend fun feed(audio: FloatArray, sampleRate: Int) {
        if (sampleRate != rate) {
            rate = sampleRate
            tones = FskDiscriminator(2400.0, 1200.0, 2400.0, sampleRate)
            clock = BitClock(sampleRate / 2400.0)
        }
        for (x in audio) {
            val same = clock.next(tones.next(x))
            if (same < 0) continue
            if (same == 0) bit = bit xor 1
            onBit(bit)?.let { _messages.emit(it) }
        }
    }

    private fun onBit(b: Int): AcarsMessage? {
        if (invert < 0) {
            // Characters go least significant bit first, so the newest bit enters at the top.
            hunt = (hunt ushr 1) or (b shl 23)
            if (hunt == SYNC || hunt == SYNC xor 0xFFFFFF) {
                invert = if (hunt == SYNC) 0 else 1
                nBits = 0; bcsLeft = 0; block.clear()
            }
            return null
        }
        cur = (cur shr 1) or ((b xor invert) shl 7)
        if (++nBits < 8) return null
        nBits = 0
        val c = cur
        if (bcsLeft > 0) {
            block += c
            if (--bcsLeft == 0) { invert = -1; return parse() }
            return null
        }
        if (Integer.bitCount(c) % 2 == 0 || block.size > 240) { invert = -1; return null }
        block += c
        if (c and 0x7F == ETX || c and 0x7F == ETB) bcsLeft = 2
        return null
    }

    private fun parse(): AcarsMessage? {
        val n = block.size - 2
        var crc = 0
        for (k in 0 until n) {
            crc = crc xor block[k]
            repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0x8408 else crc ushr 1 }
        }
        if (n < 13 || crc != (block[n] or (block[n + 1] shl 8))) return null
        val s = String(CharArray(n - 1) { (block[it] and 0x7F).toChar() })
        val blockId = s[11]
        var text = if (s.length > 12 && s[12].code == STX) s.substring(13) else ""
        var msgNo = ""
        var flight = ""
        // Downlinks have a digit for block id and start their text with the message number and flight.
        if (blockId in '0'..'9') {
            msgNo = text.take(4); flight = text.drop(4).take(6); text = text.drop(10)
        }
        return AcarsMessage(System.currentTimeMillis(), s[0], s.substring(1, 8).trimStart('.'), s[8],
            s.substring(9, 11), blockId, msgNo, flight, text)
    }

    companion object {
        private const val SYNC = 0x011616    // SYN SYN SOH, the first character in the low bits
        private const val STX = 0x02
        private const val ETX = 0x03
        private const val ETB = 0x17
    }
}
