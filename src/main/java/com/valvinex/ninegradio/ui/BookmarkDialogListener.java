package com.valvinex.ninegradio.ui;

import android.content.DialogInterface;

import com.valvinex.ninegradio.data.Bookmark;

/** Forwards a dialog click about a bookmark to the activity handler picked by the selector. */
public final class BookmarkDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance. 0 calls onBookmarkDialogPrimaryClick and every other value calls
     * onBookmarkDialogSecondaryClick.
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
                BookmarkActivity.onBookmarkDialogPrimaryClick(this.activity, this.bookmark, dialog, which);
                return;
            default:
                BookmarkActivity.onBookmarkDialogSecondaryClick(this.activity, this.bookmark, dialog, which);
                return;
        }
    }
}
