/*
 * Wraps one bookmark list write (delete, insert or update) as a Kotlin Function1 that takes an
 * SQLite connection. The DAO, the list and the kind are fixed when the object is built, and invoke
 * returns whatever the chosen static perform method of BookmarkListDao_Impl returns.
 */
package com.valvinex.ninegradio.data;

// Runs the bookmark list DAO call selected by kind.
public final class BookmarkListDaoCall implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final BookmarkListDao_Impl bookmarkListDao;
    public final BookmarkList bookmarkList;

    public BookmarkListDaoCall(BookmarkListDao_Impl bookmarkListDao, BookmarkList bookmarkList, int kind) {
        this.kind = kind;
        this.bookmarkListDao = bookmarkListDao;
        this.bookmarkList = bookmarkList;
    }

    @Override
    public Object invoke(Object connection) {
        // Each branch casts the argument to SQLiteConnection, so an argument of any other type
        // throws ClassCastException before the DAO is reached.
        switch (kind) {
            case 0: return BookmarkListDao_Impl.performDelete(bookmarkListDao, bookmarkList, (androidx.sqlite.SQLiteConnection) connection);
            case 1: return BookmarkListDao_Impl.performInsert(bookmarkListDao, bookmarkList, (androidx.sqlite.SQLiteConnection) connection);
            // Any kind other than 0 or 1, negative values included, runs BookmarkListDao_Impl.performUpdate.
            default: return BookmarkListDao_Impl.performUpdate(bookmarkListDao, bookmarkList, (androidx.sqlite.SQLiteConnection) connection);
        }
    }
}
