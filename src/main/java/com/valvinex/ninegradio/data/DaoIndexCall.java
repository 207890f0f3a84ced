/*
 * Wraps one indexed read as a Kotlin Function1. Kinds 0 and 1 query BookmarkDao_Impl and kind 2
 * queries MemoryChannelDao_Impl, each with the stored index and the argument cast to
 * SQLiteConnection.
 */
package com.valvinex.ninegradio.data;

// Runs the DAO call selected by kind with the given index.
public final class DaoIndexCall implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final int index;

    public DaoIndexCall(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public Object invoke(Object connection) {
        switch (kind) {
            case 0: return BookmarkDao_Impl.performGetByFavorite(index, (androidx.sqlite.SQLiteConnection) connection);
            case 1: return BookmarkDao_Impl.performGetRecent(index, (androidx.sqlite.SQLiteConnection) connection);
            case 2: return MemoryChannelDao_Impl.performGetRecent(index, (androidx.sqlite.SQLiteConnection) connection);
            // Any other kind unboxes the argument as an Integer, so a null or non-Integer argument
            // fails at that point. It then always throws IndexOutOfBoundsException naming the
            // stored index.
            default:
                ((Integer) connection).intValue();
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
        }
    }
}
