package com.valvinex.ninegradio.ui

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvinex.ninegradio.R
import com.valvinex.ninegradio.data.RecordingMeta
import com.valvinex.ninegradio.dsp.DspEngine
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Recording tab: audio and IQ recording buttons, the stop timer and the recordings list. */
internal fun MainActivity.bindRecordingTab(page: View) {
    listOf(R.id.btnRecordAudio, R.id.btnRecordIq).forEach { page.findViewById<View>(it).setOnClickListener(MainActivityClickRouter(this, 2)) }
    page.findViewById<android.widget.CompoundButton>(R.id.switchSquelchRecord).run {
        isChecked = viewModel.prefs.getBoolean(MainActivity.KEY_SQUELCH_RECORD, false)
        setOnCheckedChangeListener(MainActivityCheckRouter(this@bindRecordingTab, 2))
    }
    spinner(page.findViewById(R.id.spinnerRecordStop), RECORD_STOP_MINUTES.map { if (it == 0) "Manual stop" else "Stop after $it min" }, 0) {}
    recordingsTabAdapter = RecordingAdapter(MainActivityFunction(this, 1), MainActivityFunction(this, 2), MainActivityFunction(this, 3))
    page.findViewById<RecyclerView>(R.id.recyclerRecordingsTab).run {
        layoutManager = LinearLayoutManager(this@bindRecordingTab); adapter = recordingsTabAdapter
    }
}

private val RECORD_STOP_MINUTES = listOf(0, 1, 5, 15, 60)

private fun MainActivity.recordButton(iq: Boolean) =
    pages.firstNotNullOfOrNull { it.findViewById<Button>(if (iq) R.id.btnRecordIq else R.id.btnRecordAudio) }

/** Starts or stops an audio or IQ recording of the running engine; a stopped recording gets its row in the database. */
internal fun MainActivity.toggleRecording(iq: Boolean) {
    val engine = sdrService?.dspEngine ?: return showSnackbar(getString(R.string.no_device))
    val i = if (iq) 1 else 0
    if (recording[i]) return stopRecording(engine, iq)
    val dir = File(getExternalFilesDir(null) ?: filesDir, "recordings").apply { mkdirs() }
    val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    val file = File(dir, "${if (iq) "iq" else "audio"}_${viewModel.centerFreqHz.value}_$stamp.${if (iq) "cu8" else "wav"}")
    engine.setSquelchRecord(viewModel.prefs.getBoolean(MainActivity.KEY_SQUELCH_RECORD, false))
    engine.startRecording(file, iq)
    recording[i] = true
    val started = System.currentTimeMillis()
    recordButton(iq)?.text = getString(R.string.stop_recording)
    val minutes = RECORD_STOP_MINUTES[pages.firstNotNullOfOrNull { it.findViewById<Spinner>(R.id.spinnerRecordStop) }
        ?.selectedItemPosition?.coerceAtLeast(0) ?: 0]
    recordingStarts[i] = started
    if (minutes > 0) lifecycleScope.launch {
        delay(minutes * 60_000L)
        if (recording[i] && recordingStarts[i] == started) stopRecording(engine, iq)
    }
}

private fun MainActivity.stopRecording(engine: DspEngine, iq: Boolean) {
    val i = if (iq) 1 else 0
    recording[i] = false
    recordButton(iq)?.text = getString(if (iq) R.string.record_iq else R.string.record_audio)
    val file = engine.stopRecording(iq) ?: return
    val meta = RecordingMeta(filePath = file.absolutePath, type = if (iq) "iq" else "audio", frequencyHz = viewModel.centerFreqHz.value,
        sampleRate = if (iq) viewModel.sampleRate.value else viewModel.audioSinkRate.value, demodMode = viewModel.demodMode.value.name,
        durationMs = System.currentTimeMillis() - recordingStarts[i], fileSizeBytes = file.length())
    lifecycleScope.launch {
        viewModel.db.recordingMetaDao().insert(meta)
        showSnackbar("Saved ${file.name}")
    }
}

private var player: MediaPlayer? = null

/** Plays an audio recording; an IQ file is not audio and is only shared. */
internal fun MainActivity.playRecording(m: RecordingMeta): Any {
    player?.release()
    player = null
    if (m.type != "audio") return showSnackbar("IQ recordings are shared, not played")
    player = runCatching { MediaPlayer().apply { setDataSource(m.filePath); prepare(); start() } }
        .onFailure { showSnackbar(getString(R.string.file_not_found)) }.getOrNull()
    return Unit
}

internal fun MainActivity.shareRecording(m: RecordingMeta): Any {
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(m.filePath))
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType(if (m.type == "audio") "audio/wav" else "application/octet-stream")
        .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), m.filePath.substringAfterLast('/')))
    return Unit
}

/** Deletes the file and, through RecordingDeleter, its row. */
internal fun MainActivity.deleteRecording(m: RecordingMeta): Any = lifecycleScope.launch {
    withContext(Dispatchers.IO) { File(m.filePath).delete() }
    RecordingDeleter(this@deleteRecording, m).delete()
}
