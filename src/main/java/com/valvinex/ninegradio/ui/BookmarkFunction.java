/*
 * Adapts a one-argument Kotlin function call to one of four BookmarkActivity handlers, chosen by
 * an int fixed at construction. The argument is cast to Bookmark before each call, and the
 * handler's return value is passed back unchanged as the function result.
 */
package com.valvinex.ninegradio.ui;

import com.valvinex.ninegradio.data.Bookmark;

/** Passes a bookmark to the BookmarkActivity handler picked by the selector. */
public final class BookmarkFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int selector;
    public final BookmarkActivity activity;

    public BookmarkFunction(BookmarkActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any value other than 0, 1 or 2, negative ones included, reaches onBookmarkMenuRequested.
        // An argument that is not a Bookmark throws ClassCastException before any handler runs.
        switch (this.selector) {
            case 0:
                return BookmarkActivity.onBookmarkSelected(this.activity, (Bookmark) obj);
            case 1:
                return BookmarkActivity.onBookmarkEditRequested(this.activity, (Bookmark) obj);
            case 2:
                return BookmarkActivity.onBookmarkDeleteRequested(this.activity, (Bookmark) obj);
            default:
                return BookmarkActivity.onBookmarkMenuRequested(this.activity, (Bookmark) obj);
        }
    }
}
