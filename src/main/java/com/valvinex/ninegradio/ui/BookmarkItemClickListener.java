/*
 * Binds one bookmark row and its adapter to a click. The bookmark and the clicked view go to one
 * of three adapter handlers, picked by a selector fixed at construction. Every field is final, so
 * routing the same row to a different handler takes a separate instance.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

import com.valvinex.ninegradio.data.Bookmark;

/** Forwards a click on a bookmark row to the adapter handler picked by the selector. */
public final class BookmarkItemClickListener implements View.OnClickListener {
    public final int selector;
    public final BookmarkAdapter adapter;
    public final Bookmark bookmark;

    public BookmarkItemClickListener(BookmarkAdapter adapter, Bookmark bookmark, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    @Override
    public final void onClick(View view) {
        // Selectors other than 0 and 1, negative ones included, reach onDeleteClicked.
        switch (this.selector) {
            case 0:
                BookmarkAdapter.onItemClicked(this.adapter, this.bookmark, view);
                return;
            case 1:
                BookmarkAdapter.onEditClicked(this.adapter, this.bookmark, view);
                return;
            default:
                BookmarkAdapter.onDeleteClicked(this.adapter, this.bookmark, view);
                return;
        }
    }
}
