package com.valvinex.ninegradio.dsp

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * AdsbDecoder — ADS-B Mode S/S extended squitter decoder.
 *
 * Detects preambles in a block of samples, demodulates 112-bit long and
 * 56-bit short Mode S frames, validates them with CRC-24, extracts the
 * ICAO24 address and decodes identification, airborne position (CPR)
 * and airborne velocity messages.
 *
 * Decoded frames are published on [frames].
 */
class AdsbDecoder {

    /** Decoded ADS-B frame */
    data class AdsbFrame(
        val icao24:      String,           // Aircraft ICAO address (hex)
        val downlinkFormat: Int,            // DF field (17 = extended squitter)
        val typeCode:    Int,               // ADS-B message type
        val altitude:    Int?,              // Barometric altitude in ft
        val callsign:    String?,           // 8-char aircraft identification
        val latitude:    Double?,           // Decoded latitude
        val longitude:   Double?,           // Decoded longitude
        val velocity:    Int?,              // Ground speed kt
        val heading:     Double?,           // Track angle degrees
        val verticalRate: Int?,             // ft/min
        val onGround:    Boolean,
        val timestamp:   Long = System.currentTimeMillis()
    )

    /**
     * emit in feed suspends while a subscriber has 64 frames pending.
     */
    private val _frames = MutableSharedFlow<AdsbFrame>(extraBufferCapacity = 64)
    val frames: SharedFlow<AdsbFrame> = _frames.asSharedFlow()

    private val cprEven = HashMap<String, Pair<Double, Double>>()   // icao → (lat, lon)
    private val cprOdd  = HashMap<String, Pair<Double, Double>>()

    /**
     * Feed a block of samples, two samples per microsecond.
     * Detects ADS-B preambles and decodes frames.
     */
    suspend fun feed(iq: FloatArray) {
        val n = iq.size
        var i = 0
        /**
         * 240 samples is the 16-sample preamble plus the 224 samples of a 112-bit frame. Start
         * positions closer than that to the end of the block are never tried.
         */
        while (i < n - 240) {
            if (detectPreamble(iq, i)) {
                val dataStart = i + PREAMBLE_US * 2   // 8 µs preamble at 2 Msps = 16 samples
                if (dataStart + LONG_FRAME_BITS * 2 <= n) {
                    val bits112 = demodulate(iq, dataStart, LONG_FRAME_BITS)
                    val bytes = bitsToBytes(bits112, LONG_FRAME_BITS)
                    // The long frame is tried first. When its CRC fails, the same start is retried
                    // as a 56-bit frame.
                    if (verifyCrc(bytes, 14)) {
                        decodeFrame(bytes)?.let { _frames.emit(it) }
                        // The whole frame is skipped even when decodeFrame returns null, so its
                        // data bits are not rescanned as preambles.
                        i += PREAMBLE_US * 2 + LONG_FRAME_BITS * 2
                        continue
                    }
                }
                if (dataStart + SHORT_FRAME_BITS * 2 <= n) {
                    val bits56 = demodulate(iq, dataStart, SHORT_FRAME_BITS)
                    val bytes = bitsToBytes(bits56, SHORT_FRAME_BITS)
                    if (verifyCrc(bytes, 7)) {
                        decodeFrame(bytes)?.let { _frames.emit(it) }
                        i += PREAMBLE_US * 2 + SHORT_FRAME_BITS * 2
                        continue
                    }
                }
            }
            i++
        }
    }

    // ── Private DSP ───────────────────────────────────────────────────────────

    private fun detectPreamble(iq: FloatArray, offset: Int): Boolean {
        // Preamble pulses at 0, 1.0, 3.5 and 4.5 µs: samples 0, 2, 7 and 9 high, 1 and 3 low
        if (offset + 16 >= iq.size) return false
        val p0 = iq[offset]
        val p1 = iq[offset + 1]
        val p2 = iq[offset + 2]
        val p3 = iq[offset + 3]   // gap
        val p4 = iq[offset + 7]   // second pulse pair
        val p5 = iq[offset + 9]
        // Only samples 0–3, 7 and 9 are tested, against a fixed 0.2 level.
        return p0 > 0.2f && p1 < 0.2f && p2 > 0.2f && p3 < 0.2f && p4 > 0.2f && p5 > 0.2f
    }

    private fun demodulate(iq: FloatArray, offset: Int, bits: Int): BooleanArray {
        // Manchester demodulation: each bit = 1 µs = 2 samples at 2 Msps
        val result = BooleanArray(bits)
        for (b in 0 until bits) {
            val s0 = iq.getOrElse(offset + b * 2)     { 0f }
            val s1 = iq.getOrElse(offset + b * 2 + 1) { 0f }
            // Equal samples, including the zero padding past the array end, read as 0.
            result[b] = s0 > s1   // Manchester: '1' = high-low, '0' = low-high
        }
        return result
    }

    private fun bitsToBytes(bits: BooleanArray, nBits: Int): ByteArray {
        val nBytes = nBits / 8
        val out = ByteArray(nBytes)
        for (i in 0 until nBytes) {
            var byte = 0
            for (b in 0 until 8) {
                val idx = i * 8 + b
                // Bits are packed MSB first: 112 bits give 14 bytes, 56 give 7.
                if (if (idx < bits.size) bits[idx] else false) byte = byte or (0x80 shr b)
            }
            out[i] = byte.toByte()
        }
        return out
    }

    /** Checks the trailing 3-byte parity of a frame of [frameBytes] bytes. */
    private fun verifyCrc(bytes: ByteArray, frameBytes: Int): Boolean {
        val dataBytes = frameBytes - 3
        val crc = crc24(bytes, dataBytes)
        // Parity is the last three bytes, big-endian. For 14 bytes, the CRC covers bytes 0–10 and
        // is compared with bytes 11–13.
        val received = ((bytes[dataBytes].toInt() and 0xFF) shl 16) or
                       ((bytes[frameBytes - 2].toInt() and 0xFF) shl 8) or
                       (bytes[frameBytes - 1].toInt() and 0xFF)
        return crc == received
    }

    private fun crc24(data: ByteArray, len: Int): Int {
        var crc = 0
        for (i in 0 until len) {
            crc = crc xor ((data[i].toInt() and 0xFF) shl 16)
            repeat(8) {
                crc = crc shl 1
                // 0x1FFF409 includes bit 24, so one XOR clears the shifted-out bit and applies the
                // generator. The mask then keeps 24 bits.
                if (crc and 0x1000000 != 0) crc = crc xor 0x1FFF409
                crc = crc and 0xFFFFFF
            }
        }
        return crc
    }

    private fun decodeFrame(bytes: ByteArray): AdsbFrame? {
        if (bytes.isEmpty()) return null
        // Example: a first byte of 0x8D gives 0x8D shr 3 = 17.
        val df = (bytes[0].toInt() and 0xFF) shr 3   // Downlink Format = top 5 bits
        if (bytes.size < 4) return null
        val icao24 = "%02X%02X%02X".format(
            bytes[1].toInt() and 0xFF,
            bytes[2].toInt() and 0xFF,
            bytes[3].toInt() and 0xFF
        )
        return when (df) {
            // DF 18 frames are also reported with downlinkFormat 17, which the extended-squitter
            // decoders set.
            17, 18 -> decodeExtendedSquitter(bytes, icao24)
            11     -> AdsbFrame(icao24, df, 0, null, null, null, null, null, null, null, false)
            else   -> null
        }
    }

    private fun decodeExtendedSquitter(bytes: ByteArray, icao24: String): AdsbFrame? {
        if (bytes.size < 11) return null
        val me = bytes.copyOfRange(4, 11)
        val tc = (me[0].toInt() and 0xFF) shr 3   // Type code = top 5 bits of ME

        return when {
            tc in 1..4  -> decodeIdentification(me, icao24, tc)
            tc in 9..18 -> decodeAirbornePosition(me, icao24, tc)
            tc == 19    -> decodeAirborneVelocity(me, icao24)
            else        -> AdsbFrame(icao24, 17, tc, null, null, null, null, null, null, null, false)
        }
    }

    private fun decodeAirbornePosition(me: ByteArray, icao24: String, tc: Int): AdsbFrame {
        // This takes 12 bits: all of me[1] and the top nibble of me[2]. Bit 0x10 is the Q bit.
        // Example: 0xC38 has Q set; removing it gives 0x618 = 1560, so 1560 × 25 − 1000 = 38000 ft.
        val altCode = ((me[1].toInt() and 0xFF) shl 4) or ((me[2].toInt() and 0xF0) shr 4)
        // Q bit set: squeeze it out before scaling to 25 ft steps
        val alt  = (if ((altCode and 0x10) != 0) ((altCode shr 5) shl 4) or (altCode and 0xF) else altCode) * 25 - 1000

        // Bit 0x04 of me[2] selects which CPR map the message fills.
        val ctx  = if ((me[2].toInt() and 0x04) != 0) "odd" else "even"
        val lat17 = ((me[2].toInt() and 0x03) shl 15) or ((me[3].toInt() and 0xFF) shl 7) or
                    ((me[4].toInt() and 0xFE) shr 1)
        val lon17 = ((me[4].toInt() and 0x01) shl 16) or ((me[5].toInt() and 0xFF) shl 8) or
                     (me[6].toInt() and 0xFF)

        // 131072 = 2^17, so each 17-bit field becomes a fraction in [0, 1). Both parities store
        // these values.
        val latCpr = lat17 / 131072.0
        val lonCpr = lon17 / 131072.0

        if (ctx == "even") cprEven[icao24] = Pair(latCpr, lonCpr)
        else               cprOdd[icao24]  = Pair(latCpr, lonCpr)

        // The position stays null until both an even and an odd message have been stored for this
        // address.
        val decoded = decodeCpr(icao24)

        return AdsbFrame(
            icao24, 17, tc, alt, null,
            decoded?.first, decoded?.second,
            null, null, null, false
        )
    }

    private fun decodeAirborneVelocity(me: ByteArray, icao24: String): AdsbFrame {
        // Magnitudes offset by one, negated by their west and south bits. Example: raw 101 east and
        // 1 north give 100 and 0, so 100 kt at track 90°.
        val ewVel   = ((((me[1].toInt() and 0x03) shl 8) or (me[2].toInt() and 0xFF)) - 1) * (if ((me[1].toInt() and 0x04) != 0) -1 else 1)
        val nsVel   = ((((me[3].toInt() and 0x7F) shl 3) or ((me[4].toInt() and 0xE0) shr 5)) - 1) * (if ((me[3].toInt() and 0x80) != 0) -1 else 1)

        val gs   = sqrt((ewVel * ewVel + nsVel * nsVel).toDouble()).toInt()
        // atan2 of east over north measures track from north, brought into 0..360.
        val trk  = (Math.toDegrees(atan2(ewVel.toDouble(), nsVel.toDouble())) + 360) % 360
        val vrDown = (me[4].toInt() and 0x08) != 0
        val vr   = ((((me[4].toInt() and 0x07) shl 6) or ((me[5].toInt() and 0xFC) shr 2)) - 1) *
                   (if (vrDown) -1 else 1) * 64

        return AdsbFrame(icao24, 17, 19, null, null, null, null, gs, trk, vr, false)
    }

    private fun decodeIdentification(me: ByteArray, icao24: String, tc: Int): AdsbFrame {
        // Callsign encoded in 6-bit chars starting at bit 8 of me
        val chars = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ##### ###############0123456789######"
        val sb = StringBuilder()
        val data = me.take(7).flatMap { byte -> (7 downTo 0).map { b -> (byte.toInt() shr b) and 1 } }
        for (i in 0 until 8) {
            var code = 0
            // Characters start at bit 8, after the type code and the rest of the first ME byte. A
            // 6-bit code is always below 64, the table length.
            for (b in 0..5) { code = (code shl 1) or data.getOrElse(8 + i * 6 + b) { 0 } }
            sb.append(if (code < chars.length) chars[code] else '#')
        }
        return AdsbFrame(icao24, 17, tc, null, sb.toString().trim(), null, null, null, null, null, false)
    }

    /** Number of CPR longitude zones for the given latitude. */
    private fun cprNl(lat: Double): Int {
        if (lat == 0.0) return 59
        if (Math.abs(lat) == 87.0) return 2
        if (Math.abs(lat) > 87.0) return 1
        val a = 1 - Math.cos(Math.PI / 30)
        val c = Math.cos(lat * (Math.PI / 180))
        return Math.floor(2 * Math.PI / Math.acos(1 - a / (c * c))).toInt()
    }

    private fun decodeCpr(icao: String): Pair<Double, Double>? {
        val even = cprEven[icao] ?: return null
        val odd  = cprOdd[icao]  ?: return null
        val nEven = 60.0; val nOdd = 59.0
        // Latitude zone index. Example: even and odd fractions of 0.5 give j = floor(29.5 − 30 +
        // 0.5) = 0, latEven = 6 × 0.5 = 3.0 and latOdd = 360/59 × 0.5 ≈ 3.05. They are within
        // 0.1°, so the position is kept.
        val j = Math.floor(59.0 * even.first - 60.0 * odd.first + 0.5).toInt()
        val latEven = (360.0 / nEven * (Math.floorMod(j, 60) + even.first)).let { if (it >= 270.0) it - 360 else it }
        val latOdd  = (360.0 / nOdd  * (Math.floorMod(j, 59) + odd.first)).let { if (it >= 270.0) it - 360 else it }
        // Even and odd latitudes more than 0.1° apart give no position.
        if (Math.abs(latEven - latOdd) > 0.1) return null
        val nl = cprNl(latEven)
        // Keeps dLon and the modulo from dividing by zero.
        val zones = nl.coerceAtLeast(1)
        val dLon = 360.0 / zones
        val m = Math.floorMod(Math.floor(even.second * (nl - 1) - odd.second * nl + 0.5).toInt(), zones).toDouble()
        val lon = (even.second + m) * dLon
        return Pair(
            latEven,
            if (lon > 180.0) lon - 360 else lon
        )
    }

    // ── Constants ──────────────────────────────────────────────────────────────
    companion object {
        private const val TAG = "AdsbDecoder"
        const val ADSB_FREQ_HZ      = 1_090_000_000L
        const val PREAMBLE_US       = 8              // µs
        const val BIT_PERIOD_US     = 1              // µs per bit (Manchester)
        const val SHORT_FRAME_BITS  = 56
        const val LONG_FRAME_BITS   = 112
    }
}
