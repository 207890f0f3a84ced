/*
 * Removes the given RecordingMeta through the application's recording DAO; as a suspend function
 * it must run inside a coroutine.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.RtlSdrApplication
import com.valvinex.ninegradio.data.RecordingMeta

class RecordingDeleter(
    private val activity: MainActivity,
    private val meta: RecordingMeta
) {

    suspend fun delete() {
        val app = activity.application as RtlSdrApplication
        app.database.recordingMetaDao().delete(meta)
    }
}
