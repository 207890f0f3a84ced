/*
 * Deletes a bookmark list, first either deleting its bookmarks or moving them to no list,
 * depending on deleteContents.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.data.BookmarkList

import kotlinx.coroutines.flow.first

suspend fun MainViewModel.runDeleteBookmarkList(deleteContents: Boolean, list: BookmarkList) {
    if (deleteContents) {
        db.bookmarkDao().deleteByList(list.id)
    } else {
        // Move all bookmarks from this list to uncategorized
        val bookmarks = db.bookmarkDao().getByList(list.id).first()
        db.bookmarkDao().moveToList(bookmarks.map { it.id }, null)
    }
    db.bookmarkListDao().delete(list)
}
