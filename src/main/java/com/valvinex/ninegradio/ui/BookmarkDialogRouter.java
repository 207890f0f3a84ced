package com.valvinex.ninegradio.ui;

import android.content.DialogInterface;

/**
 * Routes dialog button clicks to the BookmarkActivity handler selected by {@code kind}.
 */
public final class BookmarkDialogRouter
        implements DialogInterface.OnClickListener {
    public final BookmarkActivity activity;
    public final int kind;

    public BookmarkDialogRouter(BookmarkActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 handles the overflow menu. Every other value goes to the clear handler, which
        // receives the dialog and the pressed button index.
        switch (this.kind) {
            case 0:
                BookmarkActivity.onOverflowItemClick(this.activity, dialog, which);
                return;
            default:
                BookmarkActivity.onClearDialogClick(this.activity, dialog, which);
                return;
        }
    }
}
