/*
 * Redraws the spectrum view's bookmark markers from each emitted list, one marker per bookmark
 * frequency and label.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.data.Bookmark
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarksCollector(private val activity: MainActivity) :
    FlowCollector<List<Bookmark>> {
    override suspend fun emit(value: List<Bookmark>) {
        // Clearing first drops the markers of bookmarks no longer in the list.
        activity.binding.spectrumView.clearBookmarks()
        value.forEach { bm ->
            activity.binding.spectrumView.addBookmark(bm.frequencyHz, bm.label)
        }
    }
}
