package com.valvinex.ninegradio.data;

// Runs the DAO call selected by kind with the given key.
public final class DaoKeyCall implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final long key;

    public DaoKeyCall(int kind, long key) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public Object invoke(Object connection) {
        switch (kind) {
            case 0: return BookmarkDao_Impl.performDeleteByList(key, (androidx.sqlite.SQLiteConnection) connection);
            case 1: return BookmarkDao_Impl.performGetByList(key, (androidx.sqlite.SQLiteConnection) connection);
            case 2: return BookmarkListDao_Impl.performGetById(key, (androidx.sqlite.SQLiteConnection) connection);
            // Every kind other than 0, 1 or 2, negative values included, runs SignalLogDao_Impl.performDeleteOlderThan.
            default: return SignalLogDao_Impl.performDeleteOlderThan(key, (androidx.sqlite.SQLiteConnection) connection);
        }
    }
}
