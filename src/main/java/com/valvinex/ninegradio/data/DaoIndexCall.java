package com.valvinex.ninegradio.data;

// Runs the DAO call selected by kind with the given index.
public final class DaoIndexCall implements d4.l_2 {
    public final int kind;
    public final int index;

    /**
     * Argument order is index then kind, the reverse of the fields. Both are int, so swapping them
     * still compiles.
     */
    public DaoIndexCall(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public Object invoke(Object connection) {
        switch (kind) {
            case 0: return BookmarkDao_Impl.e(index, (l1.a_2) connection);
            case 1: return BookmarkDao_Impl.c(index, (l1.a_2) connection);
            case 2: return MemoryChannelDao_Impl.f(index, (l1.a_2) connection);
            // Every other kind ends in an exception and returns nothing.
            default:
                ((Integer) connection).intValue();
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
        }
    }
}
