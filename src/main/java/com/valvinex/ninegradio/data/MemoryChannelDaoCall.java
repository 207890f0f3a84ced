/*
 * Wraps one memory channel write as a Kotlin Function1 that takes an SQLite connection. Kind 0
 * deletes and kind 1 inserts the stored channel through the stored DAO, and the static perform
 * method's result is returned unchanged.
 */
package com.valvinex.ninegradio.data;

// Runs the memory channel DAO call selected by kind.
public final class MemoryChannelDaoCall implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final MemoryChannelDao_Impl memoryChannelDao;
    public final MemoryChannel memoryChannel;

    public MemoryChannelDaoCall(MemoryChannelDao_Impl memoryChannelDao, MemoryChannel memoryChannel, int kind) {
        this.kind = kind;
        this.memoryChannelDao = memoryChannelDao;
        this.memoryChannel = memoryChannel;
    }

    @Override
    public Object invoke(Object connection) {
        // The argument is cast to SQLiteConnection inside each branch, so a wrong argument type
        // throws ClassCastException before the DAO is called.
        switch (kind) {
            case 0: return MemoryChannelDao_Impl.performDelete(memoryChannelDao, memoryChannel, (androidx.sqlite.SQLiteConnection) connection);
            case 1: return MemoryChannelDao_Impl.performInsert(memoryChannelDao, memoryChannel, (androidx.sqlite.SQLiteConnection) connection);
            // Any kind other than 0 or 1, negative values included, runs MemoryChannelDao_Impl.performUpdate.
            default: return MemoryChannelDao_Impl.performUpdate(memoryChannelDao, memoryChannel, (androidx.sqlite.SQLiteConnection) connection);
        }
    }
}
