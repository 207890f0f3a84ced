// Stand-in for an RTL2832U + R820T USB dongle under Robolectric: a UsbDevice in ShadowUsbManager, a
// connection shadow that keeps the chip's registers from the driver's control transfers, and a thread
// that feeds SignalGenerator I/Q through ShadowUsbDeviceConnection.writeIncomingData, tuned by those registers.
package com.valvinex.ninegradio.stubs

import android.content.Context
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbManager
import android.os.Parcelable
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection

/** Register this shadow (@Config(shadows = [...])) so control transfers reach the dongle. */
@Implements(UsbDeviceConnection::class)
class ShadowRtlSdrConnection : ShadowUsbDeviceConnection() {
    @Implementation
    override fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int): Int =
        UsbDongleFeeder.current?.control(this, requestType, value, index, buffer, length) ?: length
}

class UsbDongleFeeder(val generator: SignalGenerator, context: Context, permission: Boolean = true) {
    val device: UsbDevice
    /** Demod registers by (page shl 8 or addr), system/USB registers by address, R820T registers. */
    val demod = HashMap<Int, Int>()
    val system = HashMap<Int, Int>()
    val tuner = IntArray(32)
    /** Every register write, e.g. "demod 1:19=25", "sys 3001=1", "i2c 34:05=93". */
    val log = java.util.concurrent.CopyOnWriteArrayList<String>()
    @Volatile private var running = true

    init {
        val ep = UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)
        val intf = UsbInterface(0, 0, null, 0xff, 0xff, 0xff).apply { setEndpoints(arrayOf<Parcelable>(ep)) }
        val config = UsbConfiguration(1, null, 0x80, 250).apply { setInterfaces(arrayOf<Parcelable>(intf)) }
        device = UsbDevice.Builder("/dev/bus/usb/001/002", 0x0bda, 0x2838, 0, 0, 0, "Realtek", "RTL2838UHIDIR", "1.0",
            arrayOf(config), "00000001", false, false, false, false, false).build(IUsbSerialReader.Default())
        val usb = context.getSystemService(UsbManager::class.java)
        shadowOf(usb).addOrUpdateUsbDevice(device, permission)
        current = this
        Thread(::feed, "usb-dongle-stub").apply { isDaemon = true }.start()
    }

    fun stop() { running = false; if (current === this) current = null }

    /** Feeds I/Q once the driver has queued its first read; paced at the sample rate. */
    private fun feed() {
        val buf = ByteArray(16384)
        while (running) {
            val conn = opened
            if (conn == null) { Thread.sleep(10); continue }
            val t0 = System.nanoTime()
            generator.fill(buf)
            try { conn.writeIncomingData(buf) } catch (_: IllegalStateException) { Thread.sleep(10); continue }
            val ns = buf.size / 2 * 1_000_000_000L / generator.sampleRate - (System.nanoTime() - t0)
            if (ns > 0) Thread.sleep(ns / 1_000_000, (ns % 1_000_000).toInt())
        }
    }

    @Volatile private var opened: ShadowUsbDeviceConnection? = null

    internal fun control(conn: ShadowUsbDeviceConnection, type: Int, value: Int, index: Int, buf: ByteArray?, len: Int): Int {
        opened = conn
        val b = buf ?: ByteArray(len)
        val block = index shr 8
        if (type == 0x40) {
            val v = (0 until len).fold(0) { acc, i -> (acc shl 8) or (b[i].toInt() and 0xff) }
            when {
                block == 0 && value and 0xff == 0x20 -> put(demod, ((index and 0x0f) shl 8) or (value shr 8), len, b, "demod %x:%02x".format(index and 0x0f, value shr 8))
                block == 6 -> for (i in 1 until len) {
                    if (value == 0x34) tuner[(b[0] + i - 1) and 31] = b[i].toInt() and 0xff
                    log += "i2c %02x:%02x=%x".format(value, b[0] + i - 1, b[i].toInt() and 0xff)
                }
                len > 0 -> { system[value] = v; log += "sys %x=%x".format(value, v) }
            }
            if (block == 6 || value and 0xff == 0x20) retune()
        } else if (len > 0) {
            // Reads come from a fixed table, not chip state. Any I2C read from address 0x34 gives
            // 0x69, the R820T identification value, whatever register is asked, and other I2C
            // addresses give 0. Demod register reads give 0 even though writes are kept in demod,
            // while system reads give back the last value written.
            b[0] = when {
                block == 6 -> if (value == 0x34) 0x69 else 0
                block != 0 -> system[value] ?: 0
                else -> 0
            }.toByte()
        }
        return len
    }

    private fun put(map: HashMap<Int, Int>, key: Int, len: Int, b: ByteArray, name: String) {
        for (i in 0 until len) map[key + i] = b[i].toInt() and 0xff
        log += name + "=" + (0 until len).joinToString("") { "%02x".format(b[it]) }
    }

    private fun reg(page: Int, addr: Int) = demod[(page shl 8) or addr] ?: 0

    /** Sample rate from the resampler ratio; frequency from the R820T PLL less the IF, or the DDC in direct sampling
     *  (spectrum inversion off). */
    private fun retune() {
        val ratio = (reg(1, 0x9f) shl 24) or (reg(1, 0xa0) shl 16) or (reg(1, 0xa1) shl 8) or reg(1, 0xa2)
        if (ratio != 0) generator.sampleRate = ((XTAL shl 22) / ratio).toInt()
        val ifHz = -(((reg(1, 0x19) shl 16 or (reg(1, 0x1a) shl 8) or reg(1, 0x1b)) xor 0x200000) - 0x200000) * XTAL shr 22
        if (reg(1, 0x15) == 0) { generator.centerHz = ifHz; return }
        val nint = 4 * (tuner[0x14] and 0x3f) + (tuner[0x14] shr 6) + 13
        val sdm = (tuner[0x16] shl 8) or tuner[0x15]
        val mixDiv = 2 shl ((tuner[0x10] shr 5) and 7)
        if (tuner[0x14] != 0) generator.centerHz = (2 * XTAL * (nint * 65536L + sdm) / 65536 / mixDiv) - ifHz
    }

    companion object {
        private const val XTAL = 28_800_000L
        @Volatile var current: UsbDongleFeeder? = null
    }
}
