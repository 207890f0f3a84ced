package com.valvinex.ninegradio.data;

// Runs the recording meta DAO call selected by kind.
public final class RecordingMetaDaoCall implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final RecordingMetaDao_Impl recordingMetaDao;
    public final RecordingMeta recordingMeta;

    /**
     * Kind comes last here, after the dao and the entity.
     */
    public RecordingMetaDaoCall(RecordingMetaDao_Impl recordingMetaDao, RecordingMeta recordingMeta, int kind) {
        this.kind = kind;
        this.recordingMetaDao = recordingMetaDao;
        this.recordingMeta = recordingMeta;
    }

    @Override
    public Object invoke(Object connection) {
        // Only kind 0 runs performDelete. Every other value, negative included, runs performInsert.
        if (kind == 0) {
            return RecordingMetaDao_Impl.performDelete(recordingMetaDao, recordingMeta, (androidx.sqlite.SQLiteConnection) connection);
        }
        return RecordingMetaDao_Impl.performInsert(recordingMetaDao, recordingMeta, (androidx.sqlite.SQLiteConnection) connection);
    }
}
