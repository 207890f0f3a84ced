package com.valvinex.ninegradio.data;

// Runs the memory channel DAO call for a frequency and tolerance.
public final class MemoryChannelKeyDaoCall implements kotlin.jvm.functions.Function1 {
    public final long frequencyHz;
    public final int toleranceHz;

    /**
     * Takes the tolerance first and the frequency second, the reverse of the order passed to performFindNear.
     */
    public MemoryChannelKeyDaoCall(int toleranceHz, long frequencyHz) {
        this.frequencyHz = frequencyHz;
        this.toleranceHz = toleranceHz;
    }

    @Override
    public Object invoke(Object connection) {
        return MemoryChannelDao_Impl.performFindNear(frequencyHz, toleranceHz, (androidx.sqlite.SQLiteConnection) connection);
    }
}
