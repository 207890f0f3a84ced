/*
 * Submits recordings to the tab adapter and hides the list container when the list is empty; a
 * null adapter or container is skipped.
 */
package com.valvinex.ninegradio.ui

import android.view.View
import com.valvinex.ninegradio.data.RecordingMeta

class RecordingsListUpdater(private val activity: MainActivity) {

    suspend fun update(items: List<RecordingMeta>) {
        activity.recordingsTabAdapter?.submitList(items)
        activity.ctrlViews.containerRecordingsTabList?.visibility =
            if (items.isEmpty()) View.GONE else View.VISIBLE
    }
}
