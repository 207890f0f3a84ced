/*
 * Wraps one scan entry write as a Kotlin Function1 taking an SQLite connection. Kind 0 deletes and
 * kind 1 inserts the stored entry, and the result of the ScanEntryDao_Impl perform method is
 * returned as is.
 */
package com.valvinex.ninegradio.data;

// Runs the scan entry DAO call selected by kind.
public final class ScanEntryDaoCall implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ScanEntryDao_Impl scanEntryDao;
    public final ScanEntry scanEntry;

    /**
     * Nothing is checked here, so null DAO or entry values reach the perform methods as given.
     */
    public ScanEntryDaoCall(ScanEntryDao_Impl scanEntryDao, ScanEntry scanEntry, int kind) {
        this.kind = kind;
        this.scanEntryDao = scanEntryDao;
        this.scanEntry = scanEntry;
    }

    @Override
    public Object invoke(Object connection) {
        switch (kind) {
            case 0: return ScanEntryDao_Impl.performDelete(scanEntryDao, scanEntry, (androidx.sqlite.SQLiteConnection) connection);
            case 1: return ScanEntryDao_Impl.performInsert(scanEntryDao, scanEntry, (androidx.sqlite.SQLiteConnection) connection);
            // Any kind other than 0 or 1, negative values included, runs ScanEntryDao_Impl.performUpdate.
            default: return ScanEntryDao_Impl.performUpdate(scanEntryDao, scanEntry, (androidx.sqlite.SQLiteConnection) connection);
        }
    }
}
