package com.valvinex.ninegradio.dsp

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt

/**
 * AprsDecoder — APRS packets from FM audio: Bell 202 AFSK (1200 Hz mark, 2200 Hz space, 1200 Bd), NRZI, HDLC
 * flags and bit unstuffing, AX.25 UI frames with their FCS checked, then the APRS position and comment.
 *
 * Decoded packets are published on [packets].
 */
class AprsDecoder {

    data class AprsPacket(
        val timestamp: Long,
        val source: String,
        val destination: String,
        val latitude: Double?,
        val longitude: Double?,
        val comment: String,         // text after the position, or the whole information field
        val raw: String              // TNC2 form "SRC>DST,PATH:info"
    )

    private val _packets = MutableSharedFlow<AprsPacket>(extraBufferCapacity = 64)
    val packets: SharedFlow<AprsPacket> = _packets.asSharedFlow()

    private var rate = 0
    private var tones = FskDiscriminator(1200.0, 2200.0, 1200.0, 48_000)
    private var clock = BitClock(40.0)
    private var lastLevel = 0
    private var ones = 0
    private var nBits = 0
    private var shift = 0
    private val frame = ByteArray(MAX_FRAME)

    /** Feeds FM-demodulated audio at [sampleRate] (9600 Hz or more). */
    suspend fun feed(audio: FloatArray, sampleRate: Int) {
        if (sampleRate != rate) {
            rate = sampleRate
            tones = FskDiscriminator(1200.0, 2200.0, 1200.0, sampleRate)
            clock = BitClock(sampleRate / 1200.0)
        }
        for (x in audio) {
            val level = clock.next(tones.next(x))
            if (level < 0) continue
            // NRZI: an unchanged tone is a 1, a change is a 0.
            val bit = if (level == lastLevel) 1 else 0
            lastLevel = level
            hdlcBit(bit)?.let { _packets.emit(it) }
        }
    }

    private fun hdlcBit(bit: Int): AprsPacket? {
        var packet: AprsPacket? = null
        if (bit == 1) {
            ones++
            if (ones > 6) nBits = -1            // abort: wait for the next flag
            else pushBit(1)
            return null
        }
        when (ones) {
            5 -> {}                              // stuffed zero
            6 -> {                               // flag: the frame holds the bits before its 0111111
                if (nBits >= 0 && nBits % 8 == 7 && nBits / 8 >= 18) packet = parse(frame, nBits / 8)
                nBits = 0
            }
            else -> pushBit(0)
        }
        ones = 0
        return packet
    }

    private fun pushBit(bit: Int) {
        if (nBits < 0) return
        shift = (shift shr 1) or (bit shl 7)
        if (++nBits % 8 == 0) {
            if (nBits / 8 > MAX_FRAME) { nBits = -1; return }
            frame[nBits / 8 - 1] = shift.toByte()
        }
    }

    private fun parse(b: ByteArray, n: Int): AprsPacket? {
        val fcs = (b[n - 2].toInt() and 0xFF) or ((b[n - 1].toInt() and 0xFF) shl 8)
        if (fcs(b, n - 2) != fcs) return null
        val calls = ArrayList<String>()
        var i = 0
        var last = false
        while (!last && i + 7 <= n - 2 && calls.size < 10) {
            val ssidByte = b[i + 6].toInt()
            val call = (0 until 6).map { ((b[i + it].toInt() and 0xFF) shr 1).toChar() }.joinToString("").trim()
            val ssid = (ssidByte shr 1) and 0x0F
            // The H bit marks a digipeater that has repeated the frame.
            calls += call + (if (ssid != 0) "-$ssid" else "") + (if (calls.size >= 2 && ssidByte and 0x80 != 0) "*" else "")
            last = ssidByte and 1 != 0
            i += 7
        }
        if (!last || calls.size < 2 || i + 2 > n - 2) return null
        val info = String(b, i + 2, n - 2 - (i + 2), Charsets.ISO_8859_1)
        val raw = "${calls[1]}>${calls[0]}${calls.drop(2).joinToString("") { ",$it" }}:$info"
        var lat: Double? = null
        var lon: Double? = null
        var comment = info
        val body = when (info.firstOrNull()) {
            '!', '=' -> info.substring(1)
            '/', '@' -> if (info.length > 8) info.substring(8) else ""
            else -> null
        }
        if (body != null) {
            if (body.length >= 19 && body[0].isDigit()) {
                lat = degrees(body.substring(0, 2), body.substring(2, 7), body[7], 'S')
                lon = degrees(body.substring(9, 12), body.substring(12, 17), body[17], 'W')
                if (lat != null && lon != null) comment = body.substring(19)
            } else if (body.length >= 13 && body.substring(1, 9).all { it in '!'..'{' }) {
                // Compressed: symbol table, 4 base-91 digits each of latitude and longitude, symbol code, cs, type.
                lat = 90.0 - base91(body, 1) / 380926.0
                lon = -180.0 + base91(body, 5) / 190463.0
                comment = body.substring(13)
            }
        }
        if (lat == null || lon == null) { lat = null; lon = null }
        return AprsPacket(System.currentTimeMillis(), calls[1], calls[0], lat, lon, comment, raw)
    }

    /** Degrees and minutes with the hemisphere letter; spaces (position ambiguity) count as zeros. */
    private fun degrees(deg: String, min: String, hemi: Char, negative: Char): Double? {
        val d = deg.replace(' ', '0').toIntOrNull() ?: return null
        val m = min.replace(' ', '0').toDoubleOrNull() ?: return null
        val v = d + m / 60.0
        return if (hemi.uppercaseChar() == negative) -v else v
    }

    private fun base91(s: String, at: Int): Int = (at until at + 4).fold(0) { acc, k -> acc * 91 + (s[k].code - 33) }

    companion object {
        private const val MAX_FRAME = 330

        /** AX.25 frame check sequence: CRC-16/X.25 (reflected 0x1021, preset and final inversion). */
        internal fun fcs(b: ByteArray, n: Int): Int {
            var crc = 0xFFFF
            for (k in 0 until n) {
                crc = crc xor (b[k].toInt() and 0xFF)
                repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0x8408 else crc ushr 1 }
            }
            return crc xor 0xFFFF
        }
    }
}

/**
 * Two-tone FSK discriminator for demodulated audio: the product of the audio with itself delayed, over the power in
 * the same window. A steady tone f gives cos(2π·f·delay/fs) whatever its level, so the result is positive for [f1]
 * and negative for [f2].
 */
internal class FskDiscriminator(f1: Double, f2: Double, baud: Double, fs: Int) {
    private val delay: Int
    private val window: Int
    private val threshold: Double
    private val sign: Double

    init {
        val bit = (fs / baud).roundToInt().coerceAtLeast(3)
        fun c(f: Double, d: Int) = cos(2 * PI * f * d / fs)
        // The delay that best separates the tones while keeping most of the average inside one bit. A window of
        // one bit nulls the double-frequency terms.
        delay = (1..bit / 3).maxByOrNull { d -> Math.abs(c(f1, d) - c(f2, d)) * (bit - d) } ?: 1
        window = bit
        threshold = (c(f1, delay) + c(f2, delay)) / 2
        sign = if (c(f1, delay) > c(f2, delay)) 1.0 else -1.0
    }

    private val history = FloatArray(delay + 1)
    private val products = FloatArray(window)
    private val powers = FloatArray(window)
    private var h = 0
    private var w = 0
    private var productSum = 0.0
    private var powerSum = 0.0

    fun next(x: Float): Float {
        history[h] = x
        val old = history[(h + 1) % history.size]
        h = (h + 1) % history.size
        val p = x * old
        val q = x * x
        productSum += p - products[w]; products[w] = p
        powerSum += q - powers[w]; powers[w] = q
        w = (w + 1) % window
        return ((productSum / (powerSum + 1e-12) - threshold) * sign).toFloat()
    }
}

/**
 * Bit clock recovery: [next] takes one soft decision per sample and returns the bit (1 when positive) at each bit
 * centre, else -1. Each sign change pulls the clock towards the middle between two decisions.
 */
internal class BitClock(private val samplesPerBit: Double) {
    private var phase = 0.0
    private var last = 0f

    fun next(v: Float): Int {
        if ((v > 0f) != (last > 0f)) phase += (samplesPerBit / 2 - phase) * 0.4
        last = v
        phase += 1.0
        if (phase < samplesPerBit) return -1
        phase -= samplesPerBit
        return if (v > 0f) 1 else 0
    }
}
