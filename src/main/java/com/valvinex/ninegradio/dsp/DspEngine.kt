/*
 * Runs an SDR receive chain on a coroutine worker. Each block of unsigned 8-bit I/Q bytes is
 * scaled to floats and feeds the spectrum, ADS-B magnitudes and an optional second APRS channel.
 * It is then decimated to the demodulator rate, IF-filtered, level-measured for squelch and
 * demodulated. The audio passes through the mode's decoders and shaping, is resampled to the sink
 * rate, then published and played. Setters may run on any thread: they write volatile fields and
 * raise a dirty flag, and the worker rebuilds its private chain state before the next block.
 * Recording streams are shared with callers and are only touched under the lock on this object.
 */
package com.valvinex.ninegradio.dsp

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import com.valvinex.ninegradio.source.IqSource
import java.io.File
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.log10
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The receive chain: uint8 I/Q blocks from [source] → channel decimation to the demodulator's rate
 * → IF filter → squelch level → demodulator for the mode → decoders, squelch, volume, AGC →
 * resampling to the audio sink rate → AudioTrack; a spectrum, stats and recordings beside it.
 */
class DspEngine(private val source: IqSource) {

    /**
     * Snapshot replaced after every processed block; the defaults describe an idle engine with the
     * squelch closed at the -120 dB floor.
     */
    data class DspStats(
        val demodMode: String = "",
        val squelchOpen: Boolean = false,
        val signalDb: Float = -120f,
        val sampleRate: Int = 0,
        val audioRate: Int = 48_000,
        val blocks: Long = 0L,
    )

    val fftEngine = FftEngine()
    val aprsDecoder = AprsDecoder()
    val acarsDecoder = AcarsDecoder()
    val digitalVoiceDecoder = DigitalVoiceDecoder()
    val adsbDecoder = AdsbDecoder()

    /**
     * Replays one frame and drops older ones, so a collector that subscribes late still gets the
     * latest spectrum at once.
     */
    private val _spectrum = MutableSharedFlow<FloatArray>(1, 0, BufferOverflow.DROP_OLDEST)
    val spectrumFlow: SharedFlow<FloatArray> = _spectrum
    private val _stats = MutableStateFlow(DspStats())
    val statsFlow: StateFlow<DspStats> = _stats
    /**
     * Holds no replay and buffers 16 blocks; tryEmit never suspends the worker, so a slow
     * collector loses the oldest blocks instead.
     */
    private val _audio = MutableSharedFlow<FloatArray>(0, 16, BufferOverflow.DROP_OLDEST)
    val audioFlow: SharedFlow<FloatArray> = _audio
    private val _dualAprs = MutableSharedFlow<Pair<AprsDecoder.AprsPacket, String>>(0, 16, BufferOverflow.DROP_OLDEST)
    val dualAprsFlow: SharedFlow<Pair<AprsDecoder.AprsPacket, String>> = _dualAprs

    @Volatile var demodMode = DemodMode.NFM; private set
    @Volatile private var sampleRate = source.sampleRate
    @Volatile private var ifBandwidthHz = 0
    @Volatile private var squelchDb = -120f
    @Volatile private var volume = 1f
    @Volatile private var sinkRate = 48_000
    @Volatile private var fftSize = fftEngine.size
    @Volatile var fftDecimation = 1; private set
    @Volatile private var noiseBlanker = false
    @Volatile private var noiseReducer = false
    @Volatile private var squelchRecord = false
    /**
     * Starts true so the first processed block builds the chain.
     */
    @Volatile private var dirty = true

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private var blocks = 0L

    /**
     * Only settings that change rates, filters or buffers raise dirty; squelch, volume and the
     * noise switches are read fresh on every block.
     */
    fun setDemodMode(mode: DemodMode) { demodMode = mode; dirty = true }
    fun setSampleRate(rate: Int) { sampleRate = rate; dirty = true }
    fun setIfBandwidth(hz: Int) { ifBandwidthHz = hz; dirty = true }
    fun setSquelch(db: Float) { squelchDb = db }
    fun setAudioVolume(v: Float) { volume = v }
    fun setAudioSinkRate(rate: Int) { sinkRate = rate; dirty = true }
    fun setFftSize(size: Int) { fftSize = size; dirty = true }
    fun setFftDecimation(dec: Int) { fftDecimation = dec; dirty = true }
    fun setNoiseBlanker(on: Boolean) { noiseBlanker = on }
    fun setNoiseReducer(on: Boolean) { noiseReducer = on }
    /** While on, the audio recording skips what comes while the squelch is closed. */
    fun setSquelchRecord(on: Boolean) { squelchRecord = on }

    /** Reads the source on a worker until it reports -1 or [stop] is called. */
    fun start() {
        // A second call while running is ignored rather than starting a second reader.
        if (job?.isActive == true) return
        job = scope.launch {
            // Child of the worker job, so it is cancelled with it; each packet is tagged with the
            // frequency label of the second channel.
            launch { aprs2.packets.collect { _dualAprs.emit(it to aprs2Label) } }
            val buf = ByteArray(BLOCK_BYTES)
            try {
                while (isActive) {
                    val n = source.read(buf)
                    // A negative count ends the loop, which releases the AudioTrack; a zero count
                    // is skipped.
                    if (n < 0) break
                    if (n > 0) process(buf, n)
                }
            } finally { track?.release(); track = null }
        }
    }

    fun stop() {
        // Clearing job also makes play skip AudioTrack output if process is called afterwards;
        // both recordings are closed.
        job?.cancel(); job = null
        stopRecording(true); stopRecording(false)
    }

    // ── Chain state, rebuilt on the worker when a setting changes ────────────────
    private var mode = DemodMode.NFM
    private var rate = 0
    private var dRate = 48_000
    private var outRate = 48_000
    private lateinit var resI: PolyphaseResampler
    private lateinit var resQ: PolyphaseResampler
    private var audioRes: Array<PolyphaseResampler>? = null
    private var ifTaps: FloatArray? = null
    private var ifBufI = FloatArray(0); private var ifBufQ = FloatArray(0); private val ifPos = IntArray(1)
    private var demod: Demodulator? = null
    private var cwPhase = 0.0
    private var dcX = 0f; private var dcY = 0f; private var nrY = 0f
    private var agc = AudioDsp.AudioAgc()
    private var specRes: Array<PolyphaseResampler>? = null
    private var specWin = FloatArray(0)
    private var specCount = 0
    private var track: AudioTrack? = null
    private var trackRate = 0; private var trackChannels = 0
    // Second APRS receiver: the other of 144.390 / 144.800 MHz when it lies inside the band.
    private val aprs2 = AprsDecoder()
    @Volatile private var aprs2Label = ""
    private var aprs2Offset = 0L
    private var centre = 0L
    private val aprs2Demod = NfmDemodulator()
    private var aprs2Res: Array<PolyphaseResampler>? = null
    /**
     * Cosine and sine of the mixer phase for the second APRS channel, kept across blocks so the
     * frequency shift has no phase jumps.
     */
    private var ncoC = 1.0; private var ncoS = 0.0

    private fun rebuild() {
        // Cleared first, so a setting changed while this runs raises it again and forces another
        // rebuild on the next block.
        dirty = false
        mode = demodMode; rate = sampleRate.takeIf { it > 0 } ?: source.sampleRate
        // Wideband FM is demodulated at 240 kHz; every other mode runs at 48 kHz.
        dRate = if (mode == DemodMode.WFM || mode == DemodMode.WFM_STEREO) 240_000 else 48_000
        resI = PolyphaseResampler(rate, dRate, TAPS); resQ = PolyphaseResampler(rate, dRate, TAPS)
        outRate = sinkRate
        val ch = if (mode == DemodMode.WFM_STEREO) 2 else 1
        // No audio resampler when the sink already runs at the demodulator rate; stereo needs one
        // per channel.
        audioRes = if (outRate == dRate) null else Array(ch) { PolyphaseResampler(dRate, outRate, TAPS) }
        val bw = ifBandwidthHz.takeIf { it > 0 } ?: mode.defaultBwHz
        val sideband = mode == DemodMode.USB || mode == DemodMode.LSB
        val cutoff = if (sideband) bw.toDouble() else bw / 2.0
        // Sideband signals sit on one side of 0 Hz, so the cutoff is the full bandwidth; the
        // others are symmetric. Example: 12 500 Hz NFM gives 6 250 / 48 000 ≈ 0.13. The filter is
        // skipped when the cutoff reaches 0.45 of the rate, e.g. 21 600 Hz at 48 kHz.
        ifTaps = if (bw <= 0 || cutoff >= dRate * 0.45) null else lowPass(IF_TAPS, cutoff / dRate)
        // Fresh delay lines and write position, so samples from the old filter do not leak into
        // the new one.
        ifBufI = FloatArray(IF_TAPS); ifBufQ = FloatArray(IF_TAPS); ifPos[0] = 0
        demod = when (mode) {
            DemodMode.FM, DemodMode.NFM, DemodMode.APRS -> NfmDemodulator()
            DemodMode.WFM -> WfmDemodulator(false)
            DemodMode.WFM_STEREO -> WfmDemodulator(true)
            DemodMode.USB, DemodMode.CW -> SsbDemodulator(true)
            DemodMode.LSB, DemodMode.CWR -> SsbDemodulator(false)
            DemodMode.AM, DemodMode.ACARS, DemodMode.RAW -> RawDemodulator()
            DemodMode.DMR, DemodMode.DIG, DemodMode.YSF, DemodMode.DSTAR -> DigitalVoiceDemodulator()
            // Null makes process fall back to the in-phase component as audio.
            DemodMode.DSB -> null
        }
        dcX = 0f; dcY = 0f; nrY = 0f; agc = AudioDsp.AudioAgc(sampleRate = dRate)
        fftEngine.size = fftSize
        val dec = fftDecimation.coerceAtLeast(1)
        // Decimates the spectrum input, e.g. 2 400 000 / 4 = 600 000 samples per second, which
        // zooms the display.
        specRes = if (dec > 1) Array(2) { PolyphaseResampler(rate, rate / dec, TAPS) } else null
        // Interleaved I/Q, so twice the FFT size in floats.
        specWin = FloatArray(2 * fftEngine.size)
        if (source.centerFrequency != centre) digitalVoiceDecoder.retuned()
        centre = source.centerFrequency
        val other = if (abs(centre - APRS_NA) < abs(centre - APRS_EU)) APRS_EU else APRS_NA
        aprs2Offset = other - centre
        // The APRS frequency farther from the centre is the second channel. It is used only in
        // APRS mode when it lies inside the band with 12.5 kHz to spare. Example: centre 144 390
        // 000 at 2.4 MS/s gives an offset of 410 000, below 1 187 500, so it is on.
        val on = mode == DemodMode.APRS && abs(aprs2Offset) < rate / 2 - 12_500
        aprs2Res = if (on) Array(2) { PolyphaseResampler(rate, 48_000, TAPS) } else null
        aprs2Label = "%.3f".format(java.util.Locale.US, other / 1e6)
    }

    /** One block through the whole chain. */
    suspend fun process(block: ByteArray, len: Int = block.size) {
        // A retune at the source is caught here even when no setter ran.
        if (dirty || source.centerFrequency != centre) rebuild()
        // Raw bytes are recorded before any processing, under the same lock that start and stop of
        // recording take.
        synchronized(this) { iqOut?.write(block, 0, len) }
        // Complex sample count; an odd trailing byte is dropped.
        val n = len / 2
        val iq = FloatArray(2 * n)
        // Maps 0..255 onto -1..+1 with no exact zero: 127 reads as about -0.004.
        for (k in iq.indices) iq[k] = ((block[k].toInt() and 0xFF) - 127.5f) / 127.5f
        if (noiseBlanker) blank(iq)

        spectrum(iq)
        // Only at 2 MS/s and within 1 MHz of the ADS-B frequency; the decoder gets magnitudes, not
        // phase.
        if (rate == 2_000_000 && abs(source.centerFrequency - AdsbDecoder.ADSB_FREQ_HZ) <= 1_000_000L)
            adsbDecoder.feed(FloatArray(n) { sqrt(iq[2 * it] * iq[2 * it] + iq[2 * it + 1] * iq[2 * it + 1]) })
        aprs2Res?.let { aprs2.feed(aprs2Demod.demodulate(shift(iq, it), 48_000), 48_000) }

        // Channel: decimate, IF filter, level.
        var ch = interleave(resI.process(deinterleave(iq, 0)), resQ.process(deinterleave(iq, 1)))
        // Delay lines and position persist across blocks, so the filter runs continuously over
        // block edges.
        ifTaps?.let { ch = NativeDsp.applyFirDual(ch, it, ifBufI, ifBufQ, ifPos) }
        var p = 0.0
        for (v in ch) p += v * v
        val m = ch.size / 2
        // Mean power per complex sample. Example: I = Q = 0.1 gives 0.02, about -17 dB; an empty
        // block reads the -120 floor.
        val signalDb = if (m == 0) -120f else (10 * log10(p / m + 1e-12)).toFloat()
        // A threshold at or below -120 dB keeps the squelch always open.
        val open = squelchDb <= -120f || signalDb >= squelchDb

        // CW and CW-R move a carrier on the dial to a 700 Hz beat note.
        if (mode == DemodMode.CW || mode == DemodMode.CWR) {
            // Phase step per sample. Example: at 48 kHz it is 2π·700/48 000 ≈ 0.092 rad, positive
            // for CW and negative for CW-R.
            val step = (if (mode == DemodMode.CW) 2 else -2) * PI * CW_PITCH / dRate
            for (k in 0 until m) {
                val c = cos(cwPhase).toFloat(); val s = sin(cwPhase).toFloat()
                val i = ch[2 * k]; val q = ch[2 * k + 1]
                ch[2 * k] = i * c - q * s; ch[2 * k + 1] = q * c + i * s
                // Wrapped so the phase stays small and cos and sin stay precise over long runs.
                cwPhase = (cwPhase + step) % (2 * PI)
            }
        }
        // Later steps edit the array in place, so they work on a copy and leave the demodulator's
        // returned array untouched.
        var audio = demod?.demodulate(ch, dRate)?.copyOf() ?: FloatArray(m) { ch[2 * it] }
        when (mode) {
            DemodMode.AM, DemodMode.ACARS, DemodMode.DSB -> {
                // DC blocker y[n] = x[n] − x[n−1] + 0.999·y[n−1], which removes the carrier offset
                // of envelope detection.
                for (k in audio.indices) { val y = audio[k] - dcX + 0.999f * dcY; dcX = audio[k]; dcY = y; audio[k] = y }
                // ACARS sees DC-free audio before AGC, noise reduction, squelch and volume.
                if (mode == DemodMode.ACARS) acarsDecoder.feed(audio.copyOf(), dRate)
                agc.process(audio)
            }
            // Decoders get copies taken before squelch and volume, so they decode whatever the UI
            // levels are.
            DemodMode.APRS -> aprsDecoder.feed(audio.copyOf(), dRate)
            DemodMode.DMR, DemodMode.DIG, DemodMode.YSF, DemodMode.DSTAR -> digitalVoiceDecoder.feed(audio.copyOf(), dRate)
            else -> Unit
        }
        val stereo = mode == DemodMode.WFM_STEREO
        if (noiseReducer && !stereo) {
            // One-pole low-pass at 3 kHz. Example: at 48 kHz, a = 1 − e^(−0.393) ≈ 0.325.
            val a = 1f - exp(-2 * PI * NR_CUTOFF / dRate).toFloat()
            for (k in audio.indices) { nrY += a * (audio[k] - nrY); audio[k] = nrY }
        }
        // A closed squelch zeroes the gain rather than skipping the block, so the audio stream
        // keeps its timing.
        val gain = if (open) volume else 0f
        for (k in audio.indices) audio[k] *= gain
        audioRes?.let { r ->
            audio = if (stereo) interleave(r[0].process(deinterleave(audio, 0)), r[1].process(deinterleave(audio, 1)))
            else r[0].process(audio).copyOf()
        }
        // Non-suspending; when 16 blocks are waiting the oldest is dropped.
        _audio.tryEmit(audio)
        play(audio, if (stereo) 2 else 1, open)
        blocks++
        _stats.value = DspStats(mode.name, open, signalDb, rate, outRate, blocks)
    }

    private fun spectrum(iq: FloatArray) {
        val d = specRes?.let { interleave(it[0].process(deinterleave(iq, 0)), it[1].process(deinterleave(iq, 1))) } ?: iq
        val w = specWin
        // Keeps the newest samples. A long block fills the window from its tail; a short one
        // shifts the window left and is appended.
        if (d.size >= w.size) System.arraycopy(d, d.size - w.size, w, 0, w.size)
        else { System.arraycopy(w, d.size, w, 0, w.size - d.size); System.arraycopy(d, 0, w, w.size - d.size, d.size) }
        specCount += iq.size / 2
        // About 25 frames per second of input time. Example: 2 400 000 / 25 = 96 000 samples
        // between frames.
        if (specCount >= rate / SPECTRUM_FPS) { specCount = 0; _spectrum.tryEmit(fftEngine.compute(w)) }
    }

    /** Zeroes impulses: samples more than 4× the block's mean magnitude. */
    private fun blank(iq: FloatArray) {
        var sum = 0.0
        for (k in 0 until iq.size / 2) sum += sqrt(iq[2 * k] * iq[2 * k] + iq[2 * k + 1] * iq[2 * k + 1])
        // coerceAtLeast avoids dividing by zero on an empty block.
        val lim = 4 * sum / (iq.size / 2).coerceAtLeast(1)
        for (k in 0 until iq.size / 2)
            if (sqrt(iq[2 * k] * iq[2 * k] + iq[2 * k + 1] * iq[2 * k + 1]) > lim) { iq[2 * k] = 0f; iq[2 * k + 1] = 0f }
    }

    /** Moves the second APRS channel to 0 Hz and decimates it to 48 kHz. */
    private fun shift(iq: FloatArray, r: Array<PolyphaseResampler>): FloatArray {
        // Negative angle, so the mix moves the second channel down by its offset to 0 Hz.
        val w = -2 * PI * aprs2Offset / rate
        val wc = cos(w); val ws = sin(w)
        val i = FloatArray(iq.size / 2); val q = FloatArray(iq.size / 2)
        for (k in i.indices) {
            i[k] = (iq[2 * k] * ncoC - iq[2 * k + 1] * ncoS).toFloat(); q[k] = (iq[2 * k + 1] * ncoC + iq[2 * k] * ncoS).toFloat()
            // Advances the phasor by one complex multiply per sample instead of calling cos and
            // sin for each one.
            val c = ncoC * wc - ncoS * ws; ncoS = ncoC * ws + ncoS * wc; ncoC = c
        }
        // Renormalised once per block so rounding cannot let the phasor's magnitude drift.
        val mag = sqrt(ncoC * ncoC + ncoS * ncoS); ncoC /= mag; ncoS /= mag
        return interleave(r[0].process(i), r[1].process(q))
    }

    private fun play(audio: FloatArray, channels: Int, open: Boolean) {
        // Clipped to ±1 before scaling, so loud audio saturates instead of wrapping around in 16
        // bits.
        val pcm = ShortArray(audio.size) { (audio[it].coerceIn(-1f, 1f) * 32767).toInt().toShort() }
        synchronized(this) {
            // WAV output is mono, so stereo pairs are averaged. Nothing is written while the
            // squelch is closed and squelch recording is on.
            wavOut?.takeIf { open || !squelchRecord }?.let { w -> if (channels == 1) w.write(pcm) else w.write(ShortArray(pcm.size / 2) { ((pcm[2 * it] + pcm[2 * it + 1]) / 2).toShort() }) }
        }
        // Without a running worker only recording happens; nothing is sent to the AudioTrack.
        if (job == null) return
        // A change of rate or channel count needs a new AudioTrack, so the old one is released
        // first.
        if (track == null || trackRate != outRate || trackChannels != channels) {
            track?.release()
            val cfg = if (channels == 2) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO
            // At least half a second of audio. Example: 48 000 / 2 × 1 channel × 2 bytes = 48 000
            // bytes.
            val size = maxOf(AudioTrack.getMinBufferSize(outRate, cfg, AudioFormat.ENCODING_PCM_16BIT), outRate / 2 * channels * 2)
            @Suppress("DEPRECATION")
            track = runCatching {
                // If creation fails, track stays null and later writes are skipped.
                AudioTrack(AudioManager.STREAM_MUSIC, outRate, cfg, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM).apply { play() }
            }.getOrNull()
            trackRate = outRate; trackChannels = channels
        }
        // Non-blocking, so a full buffer drops samples instead of stalling the worker.
        track?.write(pcm, 0, pcm.size, AudioTrack.WRITE_NON_BLOCKING)
    }

    // ── Recording ──────────────────────────────────────────────────────────────
    private var iqOut: OutputStream? = null
    private var iqFile: File? = null
    private var wavOut: Wav? = null

    /** Starts writing the raw uint8 I/Q ([iq]) or the audio as 16-bit mono WAV at the sink rate. */
    fun startRecording(file: File, iq: Boolean) {
        synchronized(this) {
            // Closes any running recording of the same kind first.
            stopRecording(iq)
            // The WAV rate is fixed to the sink rate at this moment.
            if (iq) { iqOut = file.outputStream().buffered(); iqFile = file } else wavOut = Wav(file, sinkRate)
        }
    }

    /** Closes the recording and returns its file, or null when none was running. */
    fun stopRecording(iq: Boolean): File? = synchronized(this) {
        // Both branches return the closed file, or null when nothing was open.
        if (iq) { iqOut?.close(); iqFile.also { iqOut = null; iqFile = null } }
        else wavOut?.close().also { wavOut = null }
    }

    private class Wav(val file: File, private val rate: Int) {
        /**
         * Truncates the file and reserves 44 bytes for the header, which close fills in once the
         * length is known.
         */
        private val raf = RandomAccessFile(file, "rw").apply { setLength(0); write(ByteArray(44)) }

        fun write(pcm: ShortArray) {
            val b = ByteBuffer.allocate(pcm.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            b.asShortBuffer().put(pcm)
            raf.write(b.array())
        }

        fun close(): File {
            // Data length in bytes, everything after the header.
            val len = (raf.length() - 44).toInt()
            val h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            // PCM format 1, one channel, byte rate rate·2, block align 2, 16 bits. Example: one
            // second at 48 kHz gives data 96 000 and RIFF size 96 036.
            h.put("RIFF".toByteArray()).putInt(36 + len).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(len)
            raf.seek(0); raf.write(h.array()); raf.close()
            return file
        }
    }

    private companion object {
        /**
         * 32 768 complex samples per read.
         */
        const val BLOCK_BYTES = 65_536
        const val TAPS = 1 shl 20          // PolyphaseResampler holds it to 128 taps per phase
        const val IF_TAPS = 127
        const val CW_PITCH = 700.0
        const val NR_CUTOFF = 3000.0
        const val SPECTRUM_FPS = 25
        const val APRS_NA = 144_390_000L
        const val APRS_EU = 144_800_000L

        fun deinterleave(iq: FloatArray, o: Int) = FloatArray(iq.size / 2) { iq[2 * it + o] }

        /**
         * Truncates to the shorter input.
         */
        fun interleave(a: FloatArray, b: FloatArray) = FloatArray(2 * minOf(a.size, b.size)).also {
            for (k in 0 until it.size / 2) { it[2 * k] = a[k]; it[2 * k + 1] = b[k] }
        }

        /** Hamming-windowed sinc low-pass, cutoff as a fraction of the rate, unity DC gain. */
        fun lowPass(n: Int, fc: Double): FloatArray {
            val h = DoubleArray(n) { i ->
                val x = i - (n - 1) / 2.0
                (if (x == 0.0) 2 * fc else sin(2 * PI * fc * x) / (PI * x)) * (0.54 - 0.46 * cos(2 * PI * i / (n - 1)))
            }
            val s = h.sum()
            return FloatArray(n) { (h[it] / s).toFloat() }
        }
    }
}
