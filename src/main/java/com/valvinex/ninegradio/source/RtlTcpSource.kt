/*
 * Reads I/Q samples from an rtl_tcp server over TCP and sends tuning commands back on the same
 * socket. open connects, checks the 12-byte greeting and then pushes the stored sample rate and
 * frequency; until then, and after close, send drops commands while the setters still record their
 * values. Reads block on the socket until an even number of bytes has arrived, and any stream
 * error ends the stream with -1. Commands are queued on a single writer thread, so they go out in
 * the order the setters were called.
 */
package com.valvinex.ninegradio.source

import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors

/** Client of an rtl_tcp server: a 12-byte "RTL0" header, then 5-byte commands out and uint8 I/Q in. */
class RtlTcpSource(private val host: String, private val port: Int) : IqSource() {
    override val name get() = "rtl_tcp $host:$port"
    private var socket: Socket? = null
    private var input: DataInputStream? = null
    private var output: OutputStream? = null
    private val writer = Executors.newSingleThreadExecutor()

    override fun open() {
        val s = Socket()
        s.connect(InetSocketAddress(host, port), 5000)
        s.tcpNoDelay = true
        // A 64 KiB buffer sits under the socket stream, so readFully is mostly served from memory.
        val din = DataInputStream(s.getInputStream().buffered(65536))
        val header = ByteArray(12)
        din.readFully(header)
        // Only the first four header bytes are checked; the other eight are read and ignored.
        if (String(header, 0, 4, Charsets.US_ASCII) != "RTL0") { s.close(); throw IOException("not an rtl_tcp server") }
        socket = s; input = din; output = s.getOutputStream()
        // Only the rate and frequency are resent on connect; gain, AGC, ppm and other settings are
        // sent only when their setters are called while connected.
        send(CMD_SAMPLE_RATE, sampleRate)
        send(CMD_FREQUENCY, centerFrequency.toInt())
    }

    override fun close() {
        try { socket?.close() } catch (_: IOException) {}
        socket = null; input = null; output = null
    }

    override fun readBytes(buf: ByteArray): Int {
        val din = input ?: return -1
        // readFully blocks until the whole even-sized chunk has arrived; EOF or any I/O error
        // returns -1, which makes read call onEnd.
        return try { din.readFully(buf, 0, buf.size and 1.inv()); buf.size and 1.inv() } catch (_: EOFException) { -1 } catch (_: IOException) { -1 }
    }

    /** Commands go out on their own thread: setters are called from the main thread. */
    private fun send(cmd: Int, param: Int) {
        val out = output ?: return
        // Each command is one byte followed by its 32-bit parameter, most significant byte first:
        // frequency 100,000,000 goes out as 0x01, 0x05, 0xf5, 0xe1, 0x00.
        val b = byteArrayOf(cmd.toByte(), (param ushr 24).toByte(), (param ushr 16).toByte(), (param ushr 8).toByte(), param.toByte())
        // Write errors are swallowed on the writer thread; a broken connection shows up as -1 from
        // readBytes.
        writer.execute { try { out.write(b); out.flush() } catch (_: IOException) {} }
    }

    override fun setFrequency(hz: Long) { centerFrequency = hz; send(CMD_FREQUENCY, hz.toInt()) }
    override fun setSampleRate(rate: Int) { sampleRate = rate; send(CMD_SAMPLE_RATE, rate) }
    override fun setGain(index: Int) {
        gainIndex = index.coerceIn(0, GAINS_TENTHS_DB.size - 1)
        // The server receives tenths of a dB from the table: index 5 sends 77, that is 7.7 dB.
        send(CMD_GAIN, GAINS_TENTHS_DB[gainIndex])
    }
    /**
     * Enabling AGC sends 0 and disabling it sends 1, so turning AGC off selects manual gain
     * without resending the gain value.
     */
    override fun setTunerAgc(enabled: Boolean) = send(CMD_GAIN_MODE, if (enabled) 0 else 1)
    override fun setHardwareAgc(enabled: Boolean) = send(CMD_AGC_MODE, if (enabled) 1 else 0)
    override fun setPpm(ppm: Int) = send(CMD_PPM, ppm)
    override fun setDirectSampling(mode: Int) = send(CMD_DIRECT_SAMPLING, mode)
    override fun setBiasTee(enabled: Boolean) = send(CMD_BIAS_TEE, if (enabled) 1 else 0)

    companion object {
        const val CMD_FREQUENCY = 0x01
        const val CMD_SAMPLE_RATE = 0x02
        const val CMD_GAIN_MODE = 0x03
        const val CMD_GAIN = 0x04
        const val CMD_PPM = 0x05
        const val CMD_AGC_MODE = 0x08
        const val CMD_DIRECT_SAMPLING = 0x09
        const val CMD_BIAS_TEE = 0x0e
    }
}
