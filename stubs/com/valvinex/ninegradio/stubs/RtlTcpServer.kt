// Stand-in for an rtl_tcp server with an RTL2832U/R820T dongle attached: speaks the real rtl_tcp
// protocol on the given port, obeys and logs each command, and streams SignalGenerator I/Q.
package com.valvinex.ninegradio.stubs

import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList

class RtlTcpServer(val generator: SignalGenerator, port: Int = 1234, private val log: (String) -> Unit = ::println) {
    private val server = ServerSocket(port, 4, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort
    /** Every command received, as (command byte, parameter). */
    val commands = CopyOnWriteArrayList<Pair<Int, Int>>()

    fun start(): RtlTcpServer = apply { Thread(::acceptLoop, "rtl_tcp-stub").apply { isDaemon = true }.start() }

    private val clients = CopyOnWriteArrayList<Socket>()

    /** Closes the port and every client's connection. */
    fun stop() { (clients + server).forEach { try { it.close() } catch (_: IOException) {} } }

    /**
     * Unlike rtl_tcp, which serves one client at a time, this serves any number at once from one
     * shared generator, so each client gets only some of the blocks of a single stream.
     */
    private fun acceptLoop() {
        while (!server.isClosed) {
            val s = try { server.accept() } catch (_: IOException) { return }
            log("rtl_tcp: client ${s.remoteSocketAddress}")
            clients += s
            Thread {
                s.use {
                    val out = s.getOutputStream()
                    out.write(byteArrayOf('R'.code.toByte(), 'T'.code.toByte(), 'L'.code.toByte(), '0'.code.toByte(), 0, 0, 0, 5, 0, 0, 0, 29))
                    Thread { readCommands(DataInputStream(s.getInputStream()), s) }.apply { isDaemon = true }.start()
                    val buf = ByteArray(32768)
                    try {
                        while (!s.isClosed) {
                            val t0 = System.nanoTime()
                            generator.fill(buf)
                            out.write(buf)
                            val ns = buf.size / 2 * 1_000_000_000L / generator.sampleRate - (System.nanoTime() - t0)
                            if (ns > 0) Thread.sleep(ns / 1_000_000, (ns % 1_000_000).toInt())
                        }
                    } catch (_: IOException) {}
                    log("rtl_tcp: client gone")
                }
            }.apply { isDaemon = true }.start()
        }
    }

    private fun readCommands(din: DataInputStream, s: Socket) {
        try {
            while (true) {
                val cmd = din.readUnsignedByte()
                val p = din.readInt()
                commands += cmd to p
                // Only set_freq and set_sample_rate act, and any rate is taken; rtl_tcp passes
                // every command to the dongle, and librtlsdr refuses unsupported rates.
                when (cmd) {
                    0x01 -> generator.centerHz = p.toLong() and 0xFFFFFFFFL
                    0x02 -> generator.sampleRate = p
                }
                log("rtl_tcp: ${NAMES[cmd] ?: "command 0x%02x".format(cmd)} $p")
            }
        } catch (_: IOException) { s.close() }
    }

    companion object {
        private val NAMES = mapOf(
            0x01 to "set_freq", 0x02 to "set_sample_rate", 0x03 to "set_gain_mode", 0x04 to "set_gain",
            0x05 to "set_freq_correction", 0x06 to "set_if_gain", 0x07 to "set_test_mode", 0x08 to "set_agc_mode",
            0x09 to "set_direct_sampling", 0x0a to "set_offset_tuning", 0x0b to "set_rtl_xtal", 0x0c to "set_tuner_xtal",
            0x0d to "set_gain_by_index", 0x0e to "set_bias_tee",
        )

        /** Usage: RtlTcpServer [port] [MHz | kind@MHz ...], in one argument or several: an FM tone at MHz, or a carrier, aprs,
         *  acars, adsb, dmr, ysf or dstar emitter; by default an FM tone at 100 MHz. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 1234
            val emitters = args.drop(1).flatMap { it.split(' ') }.filter { it.isNotEmpty() }.ifEmpty { listOf("100") }.map {
                val hz = (it.substringAfter('@').toDouble() * 1e6).toLong()
                val kind = it.substringBefore('@', "fm")
                if (kind == "carrier") Carrier(hz) else decoderEmitter(kind, hz) ?: FmTone(hz)
            }
            RtlTcpServer(SignalGenerator(emitters), port).start()
            println("rtl_tcp stand-in listening on 127.0.0.1:$port")
            Thread.currentThread().join()
        }
    }
}
