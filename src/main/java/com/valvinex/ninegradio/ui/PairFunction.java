package com.valvinex.ninegradio.ui;

import java.util.Map;

import kotlin.Pair;

/**
 * Maps an entry or pair to a label, using the handler selected by {@code kind}.
 */
public final class PairFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;

    public PairFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 expects a Map.Entry and other kinds a kotlin Pair. No owner is captured, so all
        // three label helpers are static.
        switch (this.kind) {
            case 0:
                return AcarsActivity.entryToLabel((Map.Entry) value);
            case 1:
                return MainActivity.pairToLabel((Pair) value);
            default:
                return ScannerActivity.pairToLabel((Pair) value);
        }
    }
}
