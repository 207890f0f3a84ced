/*
 * Drives an RTL2832U dongle over raw USB control and bulk transfers and feeds its 8-bit I/Q stream
 * to the IqSource base class. Every register access goes through control, which silently does
 * nothing while no connection is open, so setters called before open only store values that open
 * later applies. Tuner registers sit behind the demodulator's I2C repeater: tuner() switches it on
 * around each group of I2C writes. tunerRegs mirrors every tuner write so tunerMask can change
 * single bits without reading the chip. open must run first: it sets up the baseband, finds the
 * tuner's address, loads its register table, then applies IF, rate, frequency and gain.
 */
package com.valvinex.ninegradio.dsp

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.hardware.usb.UsbRequest
import com.valvinex.ninegradio.source.IqSource
import java.io.IOException
import java.nio.ByteBuffer

/** USB driver for an RTL2832U dongle with an R820T/R828D tuner. */
class RtlSdrDevice(private val usbManager: UsbManager, private val device: UsbDevice) : IqSource() {
    /**
     * Falls back to the system device name when the product string is null.
     */
    override val name: String get() = device.productName ?: device.deviceName
    private var conn: UsbDeviceConnection? = null
    private var endpoint: UsbEndpoint? = null
    private var request: UsbRequest? = null
    private var buffer: ByteBuffer? = null
    /**
     * Defaults to the R820T address; open switches it to R828D_ADDR when the chip ID read fails or
     * does not match.
     */
    private var tunerAddr = R820T_ADDR
    /**
     * Shadow of the tuner's registers, indexed by register number; tunerMask builds its
     * read-modify-write from these values, so every tuner write must go through tunerWrite to keep
     * them current.
     */
    private val tunerRegs = IntArray(32)
    private var ppm = 0
    private var directSampling = 0
    private var tunerAgc = true

    override fun open() {
        // openDevice returns null when the device cannot be opened, which becomes an IOException
        // here.
        val c = usbManager.openDevice(device) ?: throw IOException("cannot open ${device.deviceName}")
        val intf = device.getInterface(0)
        // On a failed claim the connection is closed before throwing, so no handle stays open.
        if (!c.claimInterface(intf, true)) { c.close(); throw IOException("cannot claim interface") }
        conn = c
        // Takes the first bulk IN endpoint of interface 0; readBytes queues its requests on it.
        endpoint = (0 until intf.endpointCount).map { intf.getEndpoint(it) }
            .firstOrNull { it.direction == UsbConstants.USB_DIR_IN && it.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
        initBaseband()
        i2cRepeater(true)
        // runCatching turns a failed I2C transfer into a mismatch, so both a wrong ID and an error
        // select the other address.
        if (runCatching { i2cRead(R820T_ADDR) }.getOrNull() != R82XX_CHIP_ID) tunerAddr = R828D_ADDR
        // The shadow is filled before the write so later tunerMask calls start from the values
        // actually loaded, which begin at register 5.
        INIT_REGS.forEachIndexed { i, v -> tunerRegs[5 + i] = v }
        i2cWrite(5, *INIT_REGS)
        i2cRepeater(false)
        // The R82xx gives a low IF: zero-IF off, In-phase ADC only.
        demodWrite(1, 0xb1, 0x1a, 1)
        demodWrite(0, 0x08, 0x4d, 1)
        // The order matters: the IF and rate go to the demodulator first, applyFrequency then
        // programs the tuner PLL from the loaded registers, and setTunerAgc(false) falls through
        // to setGain with the stored index.
        setIfFrequency(IF_HZ)
        applySampleRate()
        applyFrequency()
        setTunerAgc(tunerAgc)
        writeReg(USBB, USB_EPA_CTL, 0x1002, 2)
        writeReg(USBB, USB_EPA_CTL, 0x0000, 2)
    }

    override fun close() {
        // The request is closed before the connection it was initialized on, and nulled so
        // readBytes creates a new one after a reopen.
        request?.close(); request = null
        conn?.let { it.releaseInterface(device.getInterface(0)); it.close() }
        // With conn null every later setter and register access returns without touching the
        // hardware.
        conn = null
    }

    override fun readBytes(buf: ByteArray): Int {
        val c = conn ?: return -1
        // Clearing bit 0 keeps the byte count even, so only whole I/Q pairs are requested; a
        // 16,385-byte buffer asks for 16,384.
        val len = buf.size and 1.inv()
        // The UsbRequest is created once and reused; if initialize fails, it is not stored and the
        // read reports -1.
        val req = request ?: UsbRequest().also { if (!it.initialize(c, endpoint)) return -1; request = it }
        // The direct ByteBuffer is reused while the length stays the same and reallocated when the
        // caller's buffer size changes.
        val bb = buffer?.takeIf { it.capacity() == len } ?: ByteBuffer.allocate(len).also { buffer = it }
        bb.clear()
        // Only one request is ever queued, so requestWait returning anything other than it is
        // treated as the end of the stream.
        if (!req.queue(bb) || c.requestWait() !== req) return -1
        // The buffer position is the number of bytes the transfer delivered, which can be fewer
        // than requested.
        val n = bb.position()
        bb.flip(); bb.get(buf, 0, n)
        return n
    }

    override fun setFrequency(hz: Long) { centerFrequency = hz; if (conn != null) applyFrequency() }

    override fun setSampleRate(rate: Int) { sampleRate = rate; if (conn != null) applySampleRate() }

    override fun setGain(index: Int) {
        // The index is clamped to the 29-entry table, so any value above 28 becomes 28.
        gainIndex = index.coerceIn(0, GAINS_TENTHS_DB.size - 1)
        tunerAgc = false
        tuner { tunerMask(0x05, 0x10, 0x10); tunerMask(0x07, 0x00, 0x10); tunerMask(0x0c, 0x08, 0x9f)
            // The index is split across two 4-bit fields: index 5 writes 3 to register 0x05 and 2
            // to register 0x07; index 28 writes 14 and 14.
            tunerMask(0x05, (gainIndex + 1) / 2, 0x0f); tunerMask(0x07, gainIndex / 2, 0x0f) }
    }

    override fun setTunerAgc(enabled: Boolean) {
        tunerAgc = enabled
        // Turning AGC off reapplies the stored manual gain index, which also clears tunerAgc
        // again.
        if (enabled) tuner { tunerMask(0x05, 0x00, 0x10); tunerMask(0x07, 0x10, 0x10); tunerMask(0x0c, 0x0b, 0x9f) }
        else setGain(gainIndex)
    }

    override fun setHardwareAgc(enabled: Boolean) = demodWrite(0, 0x19, if (enabled) 0x25 else 0x05, 1)

    override fun setPpm(ppm: Int) {
        this.ppm = ppm
        // The correction is a two's-complement offset scaled by 2^24 per million: ppm 10 gives
        // -167772160 / 1,000,000 = -167 (truncated toward zero), written as low byte 0x59 and high
        // bits 0x3f.
        val offs = (-ppm * (1L shl 24) / 1_000_000).toInt()
        demodWrite(1, 0x3f, offs and 0xff, 1)
        demodWrite(1, 0x3e, (offs shr 8) and 0x3f, 1)
        if (conn != null) applyFrequency()
    }

    override fun setDirectSampling(mode: Int) { directSampling = mode; if (conn != null) applyFrequency() }

    override fun setBiasTee(enabled: Boolean) {
        // Bit 0 of GPD is cleared and bit 0 of GPOE set before bit 0 of GPO is driven; each step
        // reads the register first so its other bits are kept.
        writeReg(SYSB, GPD, readReg(SYSB, GPD) and 1.inv(), 1)
        writeReg(SYSB, GPOE, readReg(SYSB, GPOE) or 1, 1)
        val gpo = readReg(SYSB, GPO)
        writeReg(SYSB, GPO, if (enabled) gpo or 1 else gpo and 1.inv(), 1)
    }

    /** Direct sampling (the chosen ADC branch, spectrum not inverted) serves frequencies below [RtlSdrDevice_CONSTS.HF_CUTOFF_HZ]. */
    private fun applyFrequency() {
        // Above the cutoff the stored mode is ignored and the tuner path is used.
        val direct = if (centerFrequency < RtlSdrDevice_CONSTS.HF_CUTOFF_HZ) directSampling else 0
        demodWrite(0, 0x06, if (direct == 2) 0x90 else 0x80, 1)
        demodWrite(1, 0x15, if (direct != 0) 0x00 else 0x01, 1)
        // In direct sampling the demodulator's IF is set to the wanted frequency itself and the
        // tuner PLL is left as it was.
        if (direct != 0) { setIfFrequency(centerFrequency); return }
        setIfFrequency(IF_HZ)
        // The ppm correction scales the frequency before the IF is added: 100 MHz at ppm 10
        // becomes 100,001,000 Hz, and the PLL is set to 103,571,000 Hz.
        tuner { setPll(centerFrequency * (1_000_000 + ppm) / 1_000_000 + IF_HZ) }
    }

    private fun applySampleRate() {
        // The ratio is crystal over sample rate in 22-bit fixed point with its two low bits
        // cleared: at 2,048,000 S/s it is 14.0625 × 2^22 = 58,982,400 (0x3840000), sent as 0x0384
        // and 0x0000.
        val ratio = ((XTAL_HZ shl 22) / sampleRate).toInt() and 0x0ffffffc
        demodWrite(1, 0x9f, ratio ushr 16, 2)
        demodWrite(1, 0xa1, ratio and 0xffff, 2)
        demodWrite(1, 0x01, 0x14, 1)
        demodWrite(1, 0x01, 0x10, 1)
    }

    private fun setIfFrequency(hz: Long) {
        // The IF becomes a negated 22-bit fraction of the crystal: 3.57 MHz gives about -519,918,
        // split over three registers as 6, 8 and 8 bits.
        val f = (-(hz shl 22) / XTAL_HZ).toInt()
        demodWrite(1, 0x19, (f shr 16) and 0x3f, 1)
        demodWrite(1, 0x1a, (f shr 8) and 0xff, 1)
        demodWrite(1, 0x1b, f and 0xff, 1)
    }

    /** R820T PLL: the VCO (1.77-3.54 GHz) divided down to [hz]. */
    private fun setPll(hz: Long) {
        // Rounds to whole kHz; the divider choice works in kHz.
        val khz = (hz + 500) / 1000
        var mixDiv = 2
        // Doubles the mixer divider from 2 until the VCO reaches 1.77 GHz or the divider hits 64:
        // for 103.57 MHz, 103,570 kHz × 32 = 3,314,240 kHz is the first product that reaches it.
        while (mixDiv < 64 && khz * mixDiv < 1_770_000) mixDiv = mixDiv shl 1
        // Stores log2(divider) - 1 in bits 7..5: divider 2 gives 0, divider 32 gives 4.
        tunerMask(0x10, (Integer.numberOfTrailingZeros(mixDiv) - 1) shl 5, 0xe0)
        val vco = hz * mixDiv
        // The VCO is compared with twice the crystal (57.6 MHz): 3,314,240,000 Hz gives an integer
        // part of 57 and a remainder fra of 31,040 kHz.
        val nint = (vco / (2 * XTAL_HZ)).toInt()
        var fra = ((vco - 2 * XTAL_HZ * nint) / 1000).toInt()
        val ni = (nint - 13) / 4
        // For nint 57, ni = (57 - 13) / 4 = 11 and the leftover 57 - 44 - 13 = 0 goes into bits
        // 7..6, so 11 is written.
        tunerWrite(0x14, ni + ((nint - 4 * ni - 13) shl 6))
        tunerMask(0x12, if (fra == 0) 0x08 else 0x00, 0x08)
        var sdm = 0
        var nSdm = 2
        val step = (2 * XTAL_HZ / 1000).toInt()
        // Builds the 16-bit fraction sdm ≈ fra / step × 65536 bit by bit: with fra 31,040 and step
        // 57,600, half the step (28,800) fits and adds 32768, leaving 2,240; the next hit is at
        // step/32 (1,800), adding 2048.
        while (fra > 1 && nSdm <= 0x8000) {
            if (fra > step / nSdm) { sdm += 32768 / (nSdm / 2); fra -= step / nSdm }
            nSdm = nSdm shl 1
        }
        tunerWrite(0x16, sdm shr 8)
        tunerWrite(0x15, sdm and 0xff)
    }

    private fun initBaseband() {
        writeReg(USBB, USB_SYSCTL, 0x09, 1)
        writeReg(USBB, USB_EPA_MAXPKT, 0x0002, 2)
        writeReg(USBB, USB_EPA_CTL, 0x1002, 2)
        writeReg(SYSB, DEMOD_CTL_1, 0x22, 1)
        writeReg(SYSB, DEMOD_CTL, 0xe8, 1)
        demodWrite(1, 0x01, 0x14, 1)
        demodWrite(1, 0x01, 0x10, 1)
        demodWrite(1, 0x15, 0x00, 1)
        demodWrite(1, 0x16, 0x0000, 2)
        // This also zeroes 0x19–0x1b, the IF registers, which setIfFrequency fills later during
        // open.
        for (i in 0 until 6) demodWrite(1, 0x16 + i, 0x00, 1)
        // The 20 FIR bytes go to consecutive registers starting at 0x1c.
        FIR.forEachIndexed { i, v -> demodWrite(1, 0x1c + i, v, 1) }
        demodWrite(0, 0x19, 0x05, 1)
        demodWrite(1, 0x93, 0xf0, 1)
        demodWrite(1, 0x94, 0x0f, 1)
        demodWrite(1, 0x11, 0x00, 1)
        demodWrite(1, 0x04, 0x00, 1)
        demodWrite(0, 0x61, 0x60, 1)
        demodWrite(0, 0x06, 0x80, 1)
        demodWrite(1, 0xb1, 0x1b, 1)
        demodWrite(0, 0x0d, 0x83, 1)
    }

    private inline fun tuner(block: () -> Unit) {
        if (conn == null) return
        // The finally switches the repeater off even when a transfer throws; with no connection
        // the block is skipped entirely.
        i2cRepeater(true); try { block() } finally { i2cRepeater(false) }
    }

    /**
     * Only the bits set in mask change: the other bits come from the shadow copy, and value bits
     * outside the mask are dropped.
     */
    private fun tunerMask(reg: Int, value: Int, mask: Int) = tunerWrite(reg, (tunerRegs[reg] and mask.inv()) or (value and mask))

    private fun tunerWrite(reg: Int, value: Int) { tunerRegs[reg] = value and 0xff; i2cWrite(reg, value and 0xff) }

    private fun i2cRepeater(on: Boolean) = demodWrite(1, 0x01, if (on) 0x18 else 0x10, 1)

    private fun i2cWrite(reg: Int, vararg values: Int) {
        // The register number is sent first and the values follow in the same transfer, so the
        // open call writes all 27 init bytes starting at register 5.
        val data = ByteArray(values.size + 1) { if (it == 0) reg.toByte() else values[it - 1].toByte() }
        control(OUT, tunerAddr, (IICB shl 8) or 0x10, data)
    }

    private fun i2cRead(addr: Int): Int {
        // Writes register pointer 0, then reads one byte back, giving the chip ID that open
        // checks.
        control(OUT, addr, (IICB shl 8) or 0x10, byteArrayOf(0))
        val b = ByteArray(1)
        control(IN, addr, IICB shl 8, b)
        return b[0].toInt() and 0xff
    }

    private fun writeReg(block: Int, addr: Int, value: Int, len: Int) =
        control(OUT, addr, (block shl 8) or 0x10, bytes(value, len))

    private fun readReg(block: Int, addr: Int): Int {
        val b = ByteArray(1)
        control(IN, addr, block shl 8, b)
        return b[0].toInt() and 0xff
    }

    private fun demodWrite(page: Int, addr: Int, value: Int, len: Int) {
        // Demodulator writes put the register address in the high byte of wValue and the page in
        // wIndex; each is followed by a one-byte read from page 0x0a.
        control(OUT, (addr shl 8) or 0x20, 0x10 or page, bytes(value, len))
        control(IN, (0x01 shl 8) or 0x20, 0x0a, ByteArray(1))
    }

    private fun bytes(value: Int, len: Int) =
        if (len == 1) byteArrayOf(value.toByte()) else byteArrayOf((value shr 8).toByte(), value.toByte())

    private fun control(type: Int, value: Int, index: Int, data: ByteArray) {
        val c = conn ?: return
        // Request 0 with a 300 ms timeout; a negative result becomes an IOException, while a
        // missing connection returns without error.
        if (c.controlTransfer(type, 0, value, index, data, data.size, 300) < 0) throw IOException("control transfer failed")
    }

    companion object {
        /**
         * USB vendor request types: 0x40 is host-to-device, 0xc0 device-to-host.
         */
        private const val OUT = 0x40
        private const val IN = 0xc0
        private const val USBB = 1
        private const val SYSB = 2
        private const val IICB = 6
        private const val USB_SYSCTL = 0x2000
        private const val USB_EPA_CTL = 0x2148
        private const val USB_EPA_MAXPKT = 0x2158
        private const val DEMOD_CTL = 0x3000
        private const val GPO = 0x3001
        private const val GPOE = 0x3003
        private const val GPD = 0x3004
        private const val DEMOD_CTL_1 = 0x300b
        private const val XTAL_HZ = 28_800_000L
        private const val IF_HZ = 3_570_000L
        const val R820T_ADDR = 0x34
        const val R828D_ADDR = 0x74
        const val R82XX_CHIP_ID = 0x69
        private val INIT_REGS = intArrayOf(
            0x83, 0x32, 0x75, 0xc0, 0x40, 0xd6, 0x6c, 0xf5, 0x63, 0x75, 0x68, 0x6c, 0x83, 0x80,
            0x00, 0x0f, 0x00, 0xc0, 0x30, 0x48, 0xcc, 0x60, 0x00, 0x54, 0xae, 0x4a, 0xc0,
        )
        /** The RTL2832U's default low-pass FIR, packed into its 20 coefficient registers. */
        private val FIR = intArrayOf(
            0xca, 0xdc, 0xd7, 0xd8, 0xe0, 0xf2, 0x0e, 0x35, 0x06, 0x50, 0x9c, 0x0d, 0x71, 0x11, 0x14, 0x71, 0x74, 0x19, 0x41, 0xa5,
        )
    }
}
