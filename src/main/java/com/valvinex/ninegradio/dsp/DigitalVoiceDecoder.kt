package com.valvinex.ninegradio.dsp

import com.valvinex.ninegradio.dsp.DigitalFrame.Protocol
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * DigitalVoiceDecoder — finds DMR, YSF and D-STAR frames in the [DigitalVoiceDemodulator] output.
 *
 * DMR and YSF are 4FSK at 4800 Bd: their sync words are found by correlation, which also gives the symbol timing
 * and level. DMR data bursts give their slot type, and the voice LC header and terminator (BPTC(196,96), RS(12,9))
 * give the IDs. YSF gives the frame type from its FICH. D-STAR is GMSK at 4800 bit/s: the header after its frame
 * sync gives the caller's own callsign, and voice frames are counted at each data sync.
 *
 * Decoded frames are published on [frames].
 */
class DigitalVoiceDecoder {

    private val _frames = MutableSharedFlow<DigitalFrame>(extraBufferCapacity = 64)
    val frames: SharedFlow<DigitalFrame> = _frames.asSharedFlow()

    private var rate = 0
    private var sps = 10.0
    private var buf = FloatArray(0)
    private var len = 0
    private var base = 0L                     // absolute index of buf[0]
    private var pos = 0                       // next sync end position to test
    private var holdUntil = 0
    private var bestPos = -1
    private var bestEnd = -1
    private var bestKind = 0
    private var bestScore = 0.0
    private var offsets = Array(SYNCS.size) { IntArray(0) }
    private var dmrCall: DigitalFrame? = null
    private var lastDmr = 0L

    private var clock = BitClock(10.0)
    private var smooth = FloatArray(5)
    private var smoothAt = 0
    private var smoothSum = 0f
    private var reg = 0
    private var header: IntArray? = null
    private var headerBits = 0
    private var dstarBits = 0L
    private var lastDstarSync = 0L
    private var dstarCall: DigitalFrame? = null

    /** Feeds FM discriminator output at [sampleRate] (24000 Hz or more). */
    suspend fun feed(samples: FloatArray, sampleRate: Int) {
        if (sampleRate != rate) {
            rate = sampleRate
            sps = sampleRate / 4800.0
            offsets = Array(SYNCS.size) { s -> IntArray(SYNCS[s].size) { k -> ((SYNCS[s].size - 1 - k) * sps).roundToInt() } }
            clock = BitClock(sps)
            smooth = FloatArray((sps / 2).toInt().coerceAtLeast(1)); smoothSum = 0f
            len = 0; pos = (BEHIND * sps).toInt(); holdUntil = 0; bestPos = -1; bestScore = 0.0
        }
        if (len + samples.size > buf.size) buf = buf.copyOf(len + samples.size + (BEHIND * sps).toInt())
        for (x in samples) {
            // Half a symbol of moving average takes most of the discriminator noise off the decisions.
            smoothAt = (smoothAt + 1) % smooth.size
            smoothSum += x - smooth[smoothAt]; smooth[smoothAt] = x
            if (smoothAt == 0) smoothSum = smooth.sum()
            buf[len++] = smoothSum / smooth.size
            dstar(smoothSum)?.let { _frames.emit(it) }
        }
        val ahead = (AHEAD * sps).toInt()
        while (pos + ahead < len) { scan(pos)?.let { _frames.emit(it) }; pos++ }
        val drop = pos - (BEHIND * sps).toInt()
        if (drop > 0) {
            System.arraycopy(buf, drop, buf, 0, len - drop)
            len -= drop; pos -= drop; holdUntil -= drop; base += drop
            if (bestPos >= 0) { bestPos -= drop; bestEnd -= drop }
        }
    }

    /** The receiver was tuned elsewhere: the D-STAR callsign heard before is not the next voice frames'. */
    fun retuned() { dstarCall = null }

    // ── DMR and YSF ───────────────────────────────────────────────────────────

    private fun scan(p: Int): DigitalFrame? {
        var frame: DigitalFrame? = null
        if (bestPos >= 0 && p - bestEnd > sps) {
            // Rectangular symbols give a plateau of equal scores: take its middle.
            val at = (bestPos + bestEnd) / 2
            frame = if (bestKind == YSF) ysf(at) else dmr(at, bestKind)
            if (frame != null) holdUntil = at + (60 * sps).toInt()
            bestPos = -1; bestScore = 0.0
        }
        if (p < holdUntil) return frame
        for (s in SYNCS.indices) {
            val c = correlate(p, s)
            val score = if (s == YSF) c else abs(c)
            if (score > 0.9 && score >= bestScore - 0.02 && p - bestEnd <= 1) bestEnd = p
            if (score > 0.9 && score > bestScore + 0.02) {
                bestScore = score; bestPos = p; bestEnd = p
                // A negative correlation with a voice sync is the matching data sync.
                bestKind = if (s != YSF && c < 0) s + 3 else s
            }
        }
        return frame
    }

    /** Normalised correlation of the symbols ending at [p] with sync [s]; [level] gives the ±1 symbol level instead. */
    private fun correlate(p: Int, s: Int, level: Boolean = false): Double {
        val pat = SYNCS[s]
        val off = offsets[s]
        var sxy = 0.0
        var sxx = 0.0
        var syy = 0.0
        for (k in pat.indices) {
            val x = buf[p - off[k]]
            sxy += pat[k] * x; sxx += x * x; syy += pat[k] * pat[k]
        }
        return if (level) abs(sxy) / syy else sxy / sqrt(sxx * syy + 1e-20)
    }

    /** The dibit of the symbol [k] symbols after [p]. */
    private fun dibit(p: Int, k: Int, level: Double): Int {
        val v = buf[p + (k * sps).roundToInt()] / level
        return when { v > 2 -> 1; v > 0 -> 0; v > -2 -> 2; else -> 3 }
    }

    private fun dmr(p: Int, kind: Int): DigitalFrame? {
        val level = correlate(p, kind % 3, true)
        // Bit j of the 264-bit burst; the sync ends with symbol 77.
        fun bit(j: Int) = (dibit(p, j / 2 - 77, level) shr (1 - j % 2)) and 1
        val now = base + p
        if (now - lastDmr > rate) dmrCall = null
        lastDmr = now
        if (kind < 3) return (dmrCall ?: DigitalFrame(Protocol.DMR, "")).copy(frameType = "Voice", timestamp = System.currentTimeMillis())
        // Slot type: colour code, data type, Golay parity; ten bits on each side of the sync.
        val slot = (0 until 20).fold(0) { a, k -> (a shl 1) or bit(if (k < 10) 98 + k else 146 + k) }
        val type = (slot shr 12) and 0xF
        if (type >= DMR_TYPES.size) return null
        var frame = DigitalFrame(Protocol.DMR, DMR_TYPES[type])
        if (type == 1 || type == 2) {
            val info = IntArray(196) { k -> bit(if (k < 98) k else 68 + k) }
            val deinterleaved = IntArray(196) { info[(it * 181) % 196] }
            val data = (4..11) + (1..8).flatMap { r -> 1 + 15 * r..11 + 15 * r }
            val lc = IntArray(12) { n -> (0 until 8).fold(0) { a, j -> (a shl 1) or deinterleaved[data[8 * n + j]] } }
            val mask = if (type == 1) 0x96 else 0x99
            val parity = rs129Parity(lc)
            if (lc[9] == parity[2] xor mask && lc[10] == parity[1] xor mask && lc[11] == parity[0] xor mask) {
                frame = frame.copy(
                    dstId = (lc[3] shl 16) or (lc[4] shl 8) or lc[5], srcId = (lc[6] shl 16) or (lc[7] shl 8) or lc[8],
                    isGroup = lc[0] and 0x3F == 0, emergency = lc[2] and 0x80 != 0, encrypted = lc[2] and 0x40 != 0)
            }
            dmrCall = if (type == 1) frame else null
        }
        return frame
    }

    private fun ysf(p: Int): DigitalFrame? {
        val level = correlate(p, YSF, true)
        val fich = IntArray(200) { j -> (dibit(p, j / 2 + 1, level) shr (1 - j % 2)) and 1 }
        val pairs = IntArray(200)
        for (i in 0 until 100) {
            val n = 40 * (i % 5) + 2 * (i / 5)
            pairs[2 * i] = fich[n]; pairs[2 * i + 1] = fich[n + 1]
        }
        val decoded = viterbi(pairs, 100, 0x19, 0x17, 5)
        // Four Golay(24,12) words: their 12 data bits give 4 FICH bytes and the CRC.
        val bits = IntArray(48) { decoded[24 * (it / 12) + it % 12] }
        val b = IntArray(6) { n -> (0 until 8).fold(0) { a, j -> (a shl 1) or bits[8 * n + j] } }
        var crc = 0
        for (n in 0 until 4) {
            crc = crc xor (b[n] shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        if ((crc.inv() and 0xFFFF) != (b[4] shl 8 or b[5])) return null
        val type = "${YSF_FI[b[0] shr 6]} ${YSF_DT[b[2] and 3]}"
        return DigitalFrame(Protocol.YSF, type, isGroup = (b[0] shr 2) and 3 == 0)
    }

    // ── D-STAR ────────────────────────────────────────────────────────────────

    private fun dstar(x: Float): DigitalFrame? {
        val b = clock.next(x)
        if (b < 0) return null
        dstarBits++
        header?.let { h ->
            h[headerBits++] = b
            if (headerBits < h.size) return null
            header = null
            return dstarHeader(h)
        }
        reg = ((reg shl 1) or b) and 0xFFFFFF
        if (dstarBits - lastDstarSync > 2400) dstarCall = null
        if (Integer.bitCount(reg xor HEADER_SYNC) <= 1) {
            header = IntArray(660); headerBits = 0; reg = 0
        } else if (reg == DATA_SYNC && dstarCall != null) {
            lastDstarSync = dstarBits
            return dstarCall?.copy(frameType = "Voice", timestamp = System.currentTimeMillis())
        }
        return null
    }

    private fun dstarHeader(h: IntArray): DigitalFrame? {
        var s = 0x7F
        for (i in h.indices) {
            val pn = ((s shr 3) xor (s shr 6)) and 1
            s = ((s shl 1) or pn) and 0x7F
            h[i] = h[i] xor pn
        }
        val d = IntArray(660)
        var k = 0
        for (i in 0 until 660) {
            d[i] = h[k]
            k += 24
            if (k >= 672) k -= 671 else if (k >= 660) k -= 647
        }
        val bits = viterbi(d, 330, 0x7, 0x5, 3)
        val bytes = ByteArray(41) { n -> (0 until 8).fold(0) { a, j -> a or (bits[8 * n + j] shl j) }.toByte() }
        if (AprsDecoder.fcs(bytes, 39) != (bytes[39].toInt() and 0xFF) or ((bytes[40].toInt() and 0xFF) shl 8)) return null
        val your = String(bytes, 19, 8, Charsets.ISO_8859_1).trim()
        val my = String(bytes, 27, 8, Charsets.ISO_8859_1).trim()
        lastDstarSync = dstarBits
        return DigitalFrame(Protocol.DSTAR, "Header", talkerAlias = my, isGroup = your == "CQCQCQ",
            emergency = bytes[0].toInt() and 0x08 != 0).also { dstarCall = it }
    }

    companion object {
        private const val BEHIND = 80.0       // symbols kept before a sync end (a DMR burst starts 77 before)
        private const val AHEAD = 110.0       // symbols needed after it (the YSF FICH ends 100 after)
        private const val YSF = 2
        private const val HEADER_SYNC = 0x557650  // end of the preamble and the 15-bit frame sync
        private const val DATA_SYNC = 0xAAB468    // 0x55 0x2D 0x16, least significant bit first
        private val DMR_TYPES = arrayOf("PI Header", "Voice LC Header", "Terminator", "CSBK", "MBC Header",
            "MBC", "Data Header", "Rate 1/2 Data", "Rate 3/4 Data")
        private val YSF_FI = arrayOf("Header", "Comm", "Terminator", "Test")
        private val YSF_DT = arrayOf("V/D1", "Data FR", "V/D2", "Voice FR")

        /** Sync words as symbols (dibit 01 = +3, 00 = +1, 10 = -1, 11 = -3): BS voice, MS voice, YSF. */
        private val SYNCS = arrayOf("755FD7DF75F7", "7F7D5DD57DFD", "D471C9634D").map { hex ->
            val v = java.lang.Long.parseLong(hex, 16)
            IntArray(hex.length * 2) { k -> intArrayOf(1, 3, -1, -3)[((v shr (2 * (hex.length * 2 - 1 - k))) and 3).toInt()] }
        }.toTypedArray()

        private fun gfMul(a: Int, b: Int): Int {
            var x = a; var y = b; var r = 0
            while (y != 0) {
                if (y and 1 != 0) r = r xor x
                x = x shl 1; if (x and 0x100 != 0) x = x xor 0x11D
                y = y shr 1
            }
            return r
        }

        /** RS(12,9) parity of lc[0..8], generator x³ + 14x² + 56x + 64 over GF(2⁸). */
        private fun rs129Parity(lc: IntArray): IntArray {
            val p = IntArray(3)
            for (i in 0 until 9) {
                val f = lc[i] xor p[2]
                p[2] = p[1] xor gfMul(14, f); p[1] = p[0] xor gfMul(56, f); p[0] = gfMul(64, f)
            }
            return p
        }

        /** Hard-decision Viterbi for a rate 1/2 code of constraint [k]; [g1], [g2] tap the register with the new bit in bit 0. */
        private fun viterbi(sym: IntArray, n: Int, g1: Int, g2: Int, k: Int): IntArray {
            val states = 1 shl (k - 1)
            var metric = IntArray(states) { if (it == 0) 0 else 1000 }
            val from = Array(n) { IntArray(states) }
            for (i in 0 until n) {
                val next = IntArray(states) { Int.MAX_VALUE }
                for (s in 0 until states) for (d in 0..1) {
                    val r = (s shl 1) or d
                    val m = metric[s] + (Integer.bitCount(r and g1) and 1 xor sym[2 * i]) + (Integer.bitCount(r and g2) and 1 xor sym[2 * i + 1])
                    val ns = r and (states - 1)
                    if (m < next[ns]) { next[ns] = m; from[i][ns] = s }
                }
                metric = next
            }
            var s = metric.indices.minByOrNull { metric[it] } ?: 0
            val out = IntArray(n)
            for (i in n - 1 downTo 0) { out[i] = s and 1; s = from[i][s] }
            return out
        }
    }
}
