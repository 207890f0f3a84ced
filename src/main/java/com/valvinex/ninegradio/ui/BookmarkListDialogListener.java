package com.valvinex.ninegradio.ui;

import android.content.DialogInterface;

import com.valvinex.ninegradio.data.BookmarkList;

/** Forwards a dialog click about a bookmark list to the activity handler picked by the selector. */
public final class BookmarkListDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance. 0 calls onListSaveClick and every other value calls
     * onListDeleteClick.
     */
    public final int selector;
    public final BookmarkActivity activity;
    public final BookmarkList list;

    public BookmarkListDialogListener(BookmarkActivity activity, BookmarkList list, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.selector) {
            case 0:
                // The dialog and button index are passed on unchanged, together with the list
                // captured at construction.
                BookmarkActivity.onListSaveClick(this.activity, this.list, dialog, which);
                return;
            default:
                BookmarkActivity.onListDeleteClick(this.activity, this.list, dialog, which);
                return;
        }
    }
}
