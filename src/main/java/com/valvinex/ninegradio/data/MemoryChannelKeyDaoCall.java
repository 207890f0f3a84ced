package com.valvinex.ninegradio.data;

// Runs the memory channel DAO call for a key and slot.
public final class MemoryChannelKeyDaoCall implements kotlin.jvm.functions.Function1 {
    public final long key;
    public final int channelSlot;

    /**
     * Takes the slot first and the key second, the reverse of the order passed to e.
     */
    public MemoryChannelKeyDaoCall(int channelSlot, long key) {
        this.key = key;
        this.channelSlot = channelSlot;
    }

    @Override
    public Object invoke(Object connection) {
        return MemoryChannelDao_Impl.e(key, channelSlot, (androidx.sqlite.SQLiteConnection) connection);
    }
}
