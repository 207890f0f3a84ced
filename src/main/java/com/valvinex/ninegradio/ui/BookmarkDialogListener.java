package com.valvinex.ninegradio.ui;

import android.content.DialogInterface;

import com.valvinex.ninegradio.data.Bookmark;

/** Forwards a dialog click about a bookmark to the activity handler picked by the selector. */
public final class BookmarkDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance. 0 calls onBookmarkSaveClick and every other value calls
     * onBookmarkDeleteConfirmed.
     */
    public final int selector;
    public final BookmarkActivity activity;
    /**
     * Captured at construction and passed on with the dialog and button index.
     */
    public final Bookmark bookmark;

    public BookmarkDialogListener(BookmarkActivity activity, Bookmark bookmark, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.bookmark = bookmark;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.selector) {
            case 0:
                BookmarkActivity.onBookmarkSaveClick(this.activity, this.bookmark, dialog, which);
                return;
            default:
                BookmarkActivity.onBookmarkDeleteConfirmed(this.activity, this.bookmark, dialog, which);
                return;
        }
    }
}
