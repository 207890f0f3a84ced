/*
 * Runs a source diagnostic away from the calling thread, then restores the trigger button and
 * hands the report to the activity.
 */
package com.valvinex.ninegradio.ui

import android.widget.Button
import com.valvinex.ninegradio.dsp.DspEngine
import com.valvinex.ninegradio.dsp.SourceDiagnostic
import com.valvinex.ninegradio.source.IqSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runDeviceDiagnostic(dsp: DspEngine, src: IqSource, btn: Button, activity: MainActivity) {
    val diag = SourceDiagnostic(dsp, src)
    // The diagnostic runs on the Default dispatcher; the lines after it run back in the caller's
    // context, where the button and activity are updated.
    val report = withContext(Dispatchers.Default) { diag.run() }
    btn.isEnabled = true
    btn.text = "🔬 Run Diagnostic"
    activity.showDiagnosticReport(report)
}
