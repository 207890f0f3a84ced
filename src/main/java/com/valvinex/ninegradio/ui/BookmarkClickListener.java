package com.valvinex.ninegradio.ui;

import android.view.View;

/** Forwards a button click to the BookmarkActivity handler picked by the selector. */
public final class BookmarkClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. 0 calls onAddClicked and every other value calls
     * onFavoritesOrMoreClicked.
     */
    public final int selector;
    public final BookmarkActivity activity;

    public BookmarkClickListener(BookmarkActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.selector) {
            case 0:
                BookmarkActivity.onAddClicked(this.activity, v);
                return;
            default:
                BookmarkActivity.onFavoritesOrMoreClicked(this.activity, v);
                return;
        }
    }
}
