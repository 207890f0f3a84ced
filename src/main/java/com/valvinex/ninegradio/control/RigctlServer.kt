package com.valvinex.ninegradio.control

import com.valvinex.ninegradio.dsp.DemodMode
import com.valvinex.ninegradio.source.IqSource
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Minimal rigctld-compatible TCP server.
 *
 * Supported commands: f F m M v V \chk_vfo \dump_state \get_freq \set_freq
 * \get_mode \set_mode \get_vfo \set_vfo \get_powerstat \start \stop
 *
 * Wire protocol follows Hamlib's net rigctl protocol.
 */
class RigctlServer(
    private val port: Int,
    private val bindAddress: String = "127.0.0.1",
    private val getSource: () -> IqSource?,
    private val setFrequencyHz: (Long) -> Unit,
    private val getDemodMode: () -> DemodMode,
    private val setDemodModeFn: (DemodMode) -> Unit,
    private val startStreaming: () -> Unit,
    private val stopStreaming: () -> Unit,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var serverSocket: ServerSocket? = null
    private var acceptJob: Job? = null
    private var client: Socket? = null

    fun isListening(): Boolean = serverSocket?.isBound == true && serverSocket?.isClosed == false

    fun start() {
        if (isListening()) return
        acceptJob = scope.launch {
            try {
                // "0.0.0.0" as a literal means all interfaces — pass null to
                // ServerSocket to get that behaviour.
                val bindIp = if (bindAddress == "0.0.0.0") {
                    null
                } else {
                    InetAddress.getByName(bindAddress)
                }
                val ss = ServerSocket(port, 50, bindIp)
                serverSocket = ss
                // A stop() that came before the socket was set finds nothing to close: close it here.
                if (!isActive) ss.close()
                while (true) {
                    val socket = ss.accept()
                    // The accept loop waits for handleClient to return, so only one client is
                    // served at a time; further connections wait in the backlog of 50 until the
                    // current client disconnects.
                    handleClient(socket)
                }
            } catch (_: Exception) {
            }
        }
    }

    fun stop() {
        // Cancelling the job does not unblock accept() or the client's readLine(), but closing the
        // sockets does: each then throws, the catches absorb it, and the loop ends.
        acceptJob?.cancel()
        try { serverSocket?.close() } catch (_: Exception) {}
        try { client?.close() } catch (_: Exception) {}
        serverSocket = null
    }

    private suspend fun handleClient(socket: Socket) = withContext(Dispatchers.IO) {
        client = socket
        socket.use { s ->
            val reader = BufferedReader(InputStreamReader(s.inputStream))
            val out = s.outputStream
            try {
                while (true) {
                    // readLine returns null when the client closes its end, and that ends the
                    // session.
                    val line = reader.readLine() ?: break
                    val cmd = line.trim()
                    if (cmd.isEmpty()) continue
                    // Breaking here leaves the use block, which closes the socket.
                    if (cmd == "Q" || cmd == "q" || cmd == "\\quit") break
                    handleCommand(cmd, out)
                }
            } catch (_: Exception) {}
        }
    }

    private fun handleCommand(cmd: String, out: OutputStream) {
        // The token is the first whitespace-separated word. Only the word after it is read as an
        // argument; any further words are ignored.
        val parts = cmd.trim().split(Regex("\\s+"))
        val token = parts.getOrNull(0) ?: return
        when (token) {
            "f", "\\get_freq" -> {
                val src = getSource()
                // With no source present, 0 is reported rather than an error.
                val freq = src?.centerFrequency ?: 0L
                writeLine(out, freq.toString())
            }
            "F", "\\set_freq" -> {
                // Hamlib clients send "14074000.000000"; the fraction of a hertz is dropped.
                val arg = parts.getOrNull(1)?.toDoubleOrNull()?.toLong()
                if (arg != null) {
                    setFrequencyHz(arg)
                    writeLine(out, "RPRT 0")
                } else {
                    writeLine(out, "RPRT -1")
                }
            }
            "m", "\\get_mode" -> {
                val mode = getDemodMode()
                writeLine(out, mode.name)
                // The second reply line is the passband width in hertz, taken from the mode's
                // default.
                writeLine(out, mode.defaultBwHz.toString())
            }
            "M", "\\set_mode" -> {
                if (parts.getOrNull(1) == "?") {
                    // Advertise supported modes
                    val modes = supportedModes.joinToString(" ") { it.name }
                    writeLine(out, modes)
                    return
                }
                val name = parts.getOrNull(1)
                // A missing argument gives a null name, which matches nothing: RPRT -1, invalid parameter.
                // Matching ignores case, so "usb" selects USB.
                val target = supportedModes.firstOrNull { it.name.equals(name, ignoreCase = true) }
                if (target != null) {
                    setDemodModeFn(target)
                    writeLine(out, "RPRT 0")
                } else {
                    writeLine(out, "RPRT -1")
                }
            }
            "v", "\\get_vfo" -> writeLine(out, "VFO")
            "V", "\\set_vfo" -> writeLine(out, "RPRT 0")
            "\\get_powerstat" -> writeLine(out, "1")
            // Hamlib 4.5 asks before every set_mode and skips the set unless it reads 0.
            "\\get_lock_mode" -> writeLine(out, "0")
            "\\start" -> {
                startStreaming()
                writeLine(out, "RPRT 0")
            }
            "\\stop" -> {
                stopStreaming()
                writeLine(out, "RPRT 0")
            }
            "\\chk_vfo" -> writeLine(out, "CHKVFO 0")
            "\\dump_state" -> {
                // Static capability block the client uses to auto-configure,
                // sent as one write.
                writeLine(
                    out,
                    "0\n2\n1\n0.000000 10000000000.000000 0x2ef -1 -1 0x1 0x0\n0 0 0 0 0 0 0\n0 0 0 0 0 0 0\n0xef 1\n0xef 0\n0 0\n0x221 10000\n0x221 5000\n0x221 20000\n0x40 160000\n0x40 120000\n0x40 200000\n0 0\n0\n0\n0\n0\n0\n0\n0x40000020\n0x20\n0\n0\n0\n0"
                )
            }
            else -> writeLine(out, "RPRT -4")  // not implemented
        }
    }

    private fun writeLine(out: OutputStream, s: String) {
        val body = "$s\n"
        out.write(body.toByteArray(Charsets.UTF_8))
        out.flush()
    }

    /**
     * "M ?" lists the modes in this order.
     */
    private val supportedModes = listOf(
        DemodMode.AM,
        DemodMode.FM,
        DemodMode.NFM,
        DemodMode.WFM,
        DemodMode.WFM_STEREO,
        DemodMode.USB,
        DemodMode.LSB,
        DemodMode.CW,
        DemodMode.CWR,
        DemodMode.DSB,
        DemodMode.RAW,
    )
}
