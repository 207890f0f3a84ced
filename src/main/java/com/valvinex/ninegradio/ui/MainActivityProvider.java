/*
 * Supplies scan settings preferences from MainActivity or ScannerActivity through the no-argument
 * Kotlin function interface, casting the owner on each invoke.
 */
package com.valvinex.ninegradio.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Supplier that dispatches to the activity handler selected by {@code kind}.
 */
public final class MainActivityProvider implements kotlin.jvm.functions.Function0<Object> {
    public final AppCompatActivity owner;
    public final int kind;

    public MainActivityProvider(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Kind 0 needs a MainActivity owner and any other kind casts the owner to ScannerActivity.
        // A mismatched owner throws ClassCastException when invoked.
        switch (this.kind) {
            case 0:
                return MainActivity.scanSettingsPrefs((MainActivity) this.owner);
            default:
                return ScannerActivity.scanSettingsPrefs((ScannerActivity) this.owner);
        }
    }
}
