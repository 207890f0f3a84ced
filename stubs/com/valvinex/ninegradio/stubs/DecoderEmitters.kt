// Test stand-ins for radio transmitters: an APRS station, an aircraft's ACARS radio and ADS-B transponder, and DMR,
// YSF and D-STAR handhelds. Each renders its burst as complex baseband for the SignalGenerator, repeated every
// periodS seconds from startS. Forward error correction parity that the app's decoders do not read is sent as zeros.
package com.valvinex.ninegradio.stubs

import java.io.ByteArrayOutputStream
import java.util.Random
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** A transmitter that sends one burst every [periodS] seconds, the first at [startS]. */
abstract class BurstEmitter(private val startS: Double, private val periodS: Double) : Emitter {
    private var rate = 0
    private var burst = FloatArray(0)

    /** The burst as interleaved I,Q at [fs]. */
    protected abstract fun burst(fs: Int): FloatArray

    override fun render(out: FloatArray, n: Int, start: Long, sampleRate: Int) {
        if (sampleRate != rate) { rate = sampleRate; burst = burst(sampleRate) }
        val first = (startS * sampleRate).toLong()
        val period = maxOf((periodS * sampleRate).toLong(), burst.size / 2L + 1)
        for (k in 0 until n) {
            val t = start + k - first
            val p = if (t < 0) -1 else (t % period).toInt()
            val on = p >= 0 && p < burst.size / 2
            out[2 * k] = if (on) burst[2 * p] else 0f
            out[2 * k + 1] = if (on) burst[2 * p + 1] else 0f
        }
    }

    /** Frequency modulation: [hz] is the deviation at each sample. */
    protected fun fm(hz: DoubleArray, fs: Int, level: Float): FloatArray {
        var ph = 0.0
        val out = FloatArray(2 * hz.size)
        for (i in hz.indices) {
            ph += 2 * PI * hz[i] / fs
            out[2 * i] = (level * cos(ph)).toFloat(); out[2 * i + 1] = (level * sin(ph)).toFloat()
        }
        return out
    }

    /** One value per sample from one value per symbol at [baud]. */
    protected fun perSample(symbols: DoubleArray, baud: Double, fs: Int): DoubleArray =
        DoubleArray((symbols.size.toDouble() * fs / baud).toInt()) { symbols[(it * baud / fs).toInt()] }

    /** Audio of a phase-continuous tone per bit. */
    protected fun tones(hz: DoubleArray, baud: Double, fs: Int): DoubleArray {
        var ph = 0.0
        return perSample(hz, baud, fs).map { f -> ph += 2 * PI * f / fs; sin(ph) }.toDoubleArray()
    }

    /** 4FSK: dibits (first bit high) to +3/+1/-1/-3 times [unitHz]. */
    protected fun fourLevel(bits: List<Int>, unitHz: Double): DoubleArray =
        DoubleArray(bits.size / 2) { unitHz * intArrayOf(1, 3, -1, -3)[bits[2 * it] * 2 + bits[2 * it + 1]] }

    protected fun bitsOf(hex: String): List<Int> = hex.flatMap { c -> (3 downTo 0).map { (c.digitToInt(16) shr it) and 1 } }

    protected fun bitsMsb(value: Int, n: Int): List<Int> = (n - 1 downTo 0).map { (value shr it) and 1 }
}

/** CRC-16/X.25 (AX.25 FCS and D-STAR header CRC). */
private fun crcX25(b: ByteArray): Int {
    var crc = 0xFFFF
    for (x in b) { crc = crc xor (x.toInt() and 0xFF); repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0x8408 else crc ushr 1 } }
    return crc xor 0xFFFF
}

/** Rate 1/2 convolutional code; [g1], [g2] tap the register with the new bit in bit 0. */
private fun convolve(bits: List<Int>, g1: Int, g2: Int): List<Int> {
    var r = 0
    return bits.flatMap { b -> r = (r shl 1) or b; listOf(Integer.bitCount(r and g1) and 1, Integer.bitCount(r and g2) and 1) }
}

/** APRS station: the TNC2 packet "SRC>DST,PATH:info" as AX.25 in Bell 202 AFSK on FM. [flipBit] >= 0 inverts that
 *  frame bit after the FCS is made (a transmission error). */
class AprsEmitter(
    override val frequencyHz: Long, private val tnc2: String, private val deviationHz: Double = 3000.0,
    private val flipBit: Int = -1, private val level: Float = 0.5f, startS: Double = 0.05, periodS: Double = 5.0,
) : BurstEmitter(startS, periodS) {
    override fun burst(fs: Int): FloatArray {
        val src = tnc2.substringBefore('>')
        val head = tnc2.substringBefore(':').substringAfter('>').split(',')
        val calls = listOf(head[0], src) + head.drop(1)
        val frame = ByteArrayOutputStream()
        calls.forEachIndexed { i, c ->
            val call = c.removeSuffix("*")
            call.substringBefore('-').padEnd(6).take(6).forEach { frame.write(it.code shl 1) }
            val ssid = call.substringAfter('-', "0").toInt()
            frame.write(0x60 or (ssid shl 1) or (if (c.endsWith("*")) 0x80 else 0) or (if (i == calls.lastIndex) 1 else 0))
        }
        frame.write(0x03); frame.write(0xF0)
        frame.write(tnc2.substringAfter(':').toByteArray(Charsets.ISO_8859_1))
        val fcs = crcX25(frame.toByteArray())
        frame.write(fcs and 0xFF); frame.write(fcs shr 8)
        val data = frame.toByteArray().flatMap { b -> (0 until 8).map { (b.toInt() shr it) and 1 } }.toMutableList()
        if (flipBit in data.indices) data[flipBit] = data[flipBit] xor 1
        val flag = listOf(0, 1, 1, 1, 1, 1, 1, 0)
        val bits = ArrayList<Int>()
        repeat(40) { bits += flag }
        var ones = 0
        for (b in data) {
            bits += b
            ones = if (b == 1) ones + 1 else 0
            if (ones == 5) { bits += 0; ones = 0 }
        }
        repeat(3) { bits += flag }
        // NRZI: a 0 changes the tone, a 1 keeps it.
        var mark = true
        val hz = bits.map { b -> if (b == 0) mark = !mark; if (mark) 1200.0 else 2200.0 }.toDoubleArray()
        return fm(tones(hz, 1200.0, fs).map { it * deviationHz }.toDoubleArray(), fs, level)
    }
}

/** Aircraft ACARS radio: one downlink block (block id a digit) or uplink in MSK 2400 bit/s on AM. */
class AcarsEmitter(
    override val frequencyHz: Long, private val registration: String, private val flightId: String,
    private val label: String, private val text: String, private val mode: Char = '2', private val blockId: Char = '1',
    private val msgNo: String = "M01A", private val level: Float = 0.5f, startS: Double = 0.05, periodS: Double = 5.0,
) : BurstEmitter(startS, periodS) {
    override fun burst(fs: Int): FloatArray {
        fun odd(c: Int) = if (Integer.bitCount(c) % 2 == 0) c or 0x80 else c
        val body = StringBuilder().append(mode).append(registration.padStart(7, '.')).append('\u0015').append(label)
            .append(blockId).append('\u0002')
        if (blockId.isDigit()) body.append(msgNo.padEnd(4).take(4)).append(flightId.padEnd(6).take(6))
        body.append(text).append('\u0003')
        val chars = body.map { odd(it.code) }
        var crc = 0
        for (c in chars) { crc = crc xor c; repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0x8408 else crc ushr 1 } }
        val bytes = List(16) { 0xFF } + listOf(odd('+'.code), odd('*'.code), 0x16, 0x16, 0x01) + chars +
            listOf(crc and 0xFF, crc shr 8, 0x7F)
        // A bit equal to the one before is a 2400 Hz bit, a changed bit 1200 Hz.
        var prev = 1
        val hz = bytes.flatMap { b -> (0 until 8).map { (b shr it) and 1 } }
            .map { b -> (if (b == prev) 2400.0 else 1200.0).also { prev = b } }.toDoubleArray()
        val audio = tones(hz, 2400.0, fs)
        return FloatArray(2 * audio.size) { if (it % 2 == 0) (level * (0.6 + 0.4 * audio[it / 2])).toFloat() else 0f }
    }
}

/** ADS-B transponder: Mode S frames given in hex (28 or 14 digits), pulse position modulated at 1 Mbit/s. */
class AdsbEmitter(
    override val frequencyHz: Long, private val hexFrames: List<String>, private val level: Float = 0.8f,
    startS: Double = 0.0001, periodS: Double = 0.05,
) : BurstEmitter(startS, periodS) {
    override fun burst(fs: Int): FloatArray {
        // Half-microsecond chips: preamble pulses at 0, 1, 3.5 and 4.5 µs, then each bit is high-low (1) or low-high (0).
        val chips = hexFrames.flatMap { hex ->
            List(16) { if (it in intArrayOf(0, 2, 7, 9)) 1 else 0 } + bitsOf(hex).flatMap { if (it == 1) listOf(1, 0) else listOf(0, 1) } + List(100) { 0 }
        }
        val n = (chips.size.toDouble() * fs / 2_000_000.0).toInt()
        return FloatArray(2 * n) { if (it % 2 == 0) level * chips[((it / 2) * 2_000_000.0 / fs).toInt()] else 0f }
    }
}

/** DMR handheld (colour code 1): two voice LC headers, two voice superframes (sync in burst A) and a terminator, 4FSK. */
class DmrEmitter(
    override val frequencyHz: Long, private val srcId: Int, private val dstId: Int, private val group: Boolean = true,
    private val emergency: Boolean = false, private val level: Float = 0.5f, startS: Double = 0.05, periodS: Double = 5.0,
) : BurstEmitter(startS, periodS) {
    private val random = Random(7)

    private fun gfMul(a: Int, b: Int): Int {
        var x = a; var y = b; var r = 0
        while (y != 0) { if (y and 1 != 0) r = r xor x; x = x shl 1; if (x and 0x100 != 0) x = x xor 0x11D; y = y shr 1 }
        return r
    }

    /** Data burst carrying the LC (voice header: type 1, mask 0x96; terminator: type 2, mask 0x99). */
    private fun lcBurst(type: Int, mask: Int): List<Int> {
        val lc = intArrayOf(if (group) 0 else 3, 0, if (emergency) 0x80 else 0,
            dstId shr 16 and 0xFF, dstId shr 8 and 0xFF, dstId and 0xFF, srcId shr 16 and 0xFF, srcId shr 8 and 0xFF, srcId and 0xFF, 0, 0, 0)
        val p = IntArray(3)
        for (i in 0 until 9) {
            val f = lc[i] xor p[2]
            p[2] = p[1] xor gfMul(14, f); p[1] = p[0] xor gfMul(56, f); p[0] = gfMul(64, f)
        }
        lc[9] = p[2] xor mask; lc[10] = p[1] xor mask; lc[11] = p[0] xor mask
        // BPTC(196,96): data in the matrix (Hamming parity left zero), then interleaved.
        val matrix = IntArray(196)
        val cells = (4..11) + (1..8).flatMap { r -> 1 + 15 * r..11 + 15 * r }
        cells.forEachIndexed { k, cell -> matrix[cell] = (lc[k / 8] shr (7 - k % 8)) and 1 }
        val info = IntArray(196)
        for (a in 0 until 196) info[(a * 181) % 196] = matrix[a]
        val slot = bitsMsb((1 shl 4) or type, 8) + List(12) { 0 }
        return info.take(98) + slot.take(10) + bitsOf("D5D7F77FD757") + slot.drop(10) + info.drop(98)
    }

    private fun voiceBurst(sync: Boolean): List<Int> {
        val middle = if (sync) bitsOf("7F7D5DD57DFD") else List(48) { random.nextInt(2) }
        return List(108) { random.nextInt(2) } + middle + List(108) { random.nextInt(2) }
    }

    override fun burst(fs: Int): FloatArray {
        val bursts = listOf(lcBurst(1, 0x96), lcBurst(1, 0x96)) + List(12) { voiceBurst(it % 6 == 0) } + listOf(lcBurst(2, 0x99))
        val bits = bursts.flatMap { it + List(24) { 0 } }
        return fm(perSample(fourLevel(bits, 648.0), 4800.0, fs), fs, level)
    }
}

/** YSF handheld in V/D mode 2: header, [frames] communication frames and terminator, each frame sync, FICH and
 *  payload, 4FSK. */
class YsfEmitter(
    override val frequencyHz: Long, private val frames: Int = 3,
    private val level: Float = 0.5f, startS: Double = 0.05, periodS: Double = 5.0,
) : BurstEmitter(startS, periodS) {
    private val random = Random(11)

    private fun golay24(data: Int): Int {
        var c = data shl 11
        for (i in 22 downTo 11) if (c and (1 shl i) != 0) c = c xor (0xC75 shl (i - 11))
        val cw = (data shl 11) or c
        return (cw shl 1) or (Integer.bitCount(cw) and 1)
    }

    private fun frame(fi: Int, fn: Int, ft: Int): List<Int> {
        // FI, CS 2, call mode 0 (group), block 0 | BT 0, frame number, frame total | data type 2 | SQL 0, code 0
        val b = intArrayOf((fi shl 6) or (2 shl 4), (fn shl 3) or ft, 2, 0, 0, 0)
        var crc = 0
        for (n in 0 until 4) { crc = crc xor (b[n] shl 8); repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 } }
        crc = crc.inv() and 0xFFFF
        b[4] = crc shr 8; b[5] = crc and 0xFF
        val bits48 = b.flatMap { bitsMsb(it, 8) }
        val words = (0 until 4).flatMap { w -> bitsMsb(golay24(bits48.subList(12 * w, 12 * w + 12).fold(0) { a, x -> (a shl 1) or x }), 24) }
        val coded = convolve(words + List(4) { 0 }, 0x19, 0x17)
        val fich = IntArray(200)
        for (i in 0 until 100) {
            val n = 40 * (i % 5) + 2 * (i / 5)
            fich[n] = coded[2 * i]; fich[n + 1] = coded[2 * i + 1]
        }
        return bitsOf("D471C9634D") + fich.toList() + List(720) { random.nextInt(2) }
    }

    override fun burst(fs: Int): FloatArray {
        val bits = frame(0, 0, frames) + (1..frames).flatMap { frame(1, it, frames) } + frame(2, 0, frames)
        return fm(perSample(fourLevel(bits, 600.0), 4800.0, fs), fs, level)
    }
}

/** D-STAR radio: preamble, frame sync, header with [callsign] as MY, two superframes of 21 voice frames, end pattern;
 *  GMSK 4800 bit/s. */
class DstarEmitter(
    override val frequencyHz: Long, private val callsign: String,
    private val level: Float = 0.5f, startS: Double = 0.05, periodS: Double = 5.0,
) : BurstEmitter(startS, periodS) {
    private val random = Random(13)

    override fun burst(fs: Int): FloatArray {
        val header = ("\u0000\u0000\u0000" + "DIRECT  " + "DIRECT  " + "CQCQCQ  " + callsign.padEnd(8).take(8) + "    ")
            .toByteArray(Charsets.ISO_8859_1)
        val crc = crcX25(header)
        val bytes = header + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        val coded = convolve(bytes.flatMap { b -> (0 until 8).map { (b.toInt() shr it) and 1 } } + listOf(0, 0), 0x7, 0x5)
        val sent = IntArray(660)
        var k = 0
        for (i in 0 until 660) {
            sent[k] = coded[i]
            k += 24
            if (k >= 672) k -= 671 else if (k >= 660) k -= 647
        }
        var s = 0x7F
        for (i in 0 until 660) {
            val pn = ((s shr 3) xor (s shr 6)) and 1
            s = ((s shl 1) or pn) and 0x7F
            sent[i] = sent[i] xor pn
        }
        val sync = listOf(0x55, 0x2D, 0x16).flatMap { b -> (0 until 8).map { (b shr it) and 1 } }
        val bits = List(64) { (it + 1) % 2 } + bitsOf("7650").drop(1) + sent.toList() +
            List(42) { f -> List(72) { random.nextInt(2) } + (if (f % 21 == 0) sync else List(24) { random.nextInt(2) }) }.flatten() +
            List(32) { (it + 1) % 2 } + bitsOf("09AF").drop(1)
        return fm(perSample(bits.map { if (it == 1) 1200.0 else -1200.0 }.toDoubleArray(), 4800.0, fs), fs, level)
    }
}

/** The transmitter named [kind] (aprs, acars, adsb, dmr, ysf, dstar) at [hz] with a sample message, for the rtl_tcp
 *  stand-in's command line ("aprs@144.8"); null for other names. */
fun decoderEmitter(kind: String, hz: Long): Emitter? = when (kind) {
    "aprs" -> AprsEmitter(hz, "N0CALL-9>APRS,WIDE1-1:!4903.50N/07201.75W-Test")
    "acars" -> AcarsEmitter(hz, "N12345", "BA0123", "H1", "POS N4903.5 W07201.7")
    "adsb" -> AdsbEmitter(hz, listOf("8D4840D6202CC371C32CE0576098", "8D40621D58C382D690C8AC2863A7", "8D40621D58C386435CC412692AD6"))
    "dmr" -> DmrEmitter(hz, 3120001, 91)
    "ysf" -> YsfEmitter(hz)
    "dstar" -> DstarEmitter(hz, "N0CALL")
    else -> null
}
