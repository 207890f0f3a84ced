/*
 * Forwards a list item long click to AcarsActivity or ScannerActivity and returns the handler's
 * boolean. Android reads that boolean as whether the long click was consumed.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routes list item long clicks to the activity handler selected by {@code kind}.
 */
public final class AdapterLongClickRouter implements AdapterView.OnItemLongClickListener {
    public final AppCompatActivity owner;
    public final int kind;

    public AdapterLongClickRouter(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Kind 0 needs an AcarsActivity owner and any other kind casts the owner to
        // ScannerActivity. An owner of the wrong type throws ClassCastException on the long click.
        switch (this.kind) {
            case 0:
                return AcarsActivity.onListItemLongClick(
                    (AcarsActivity) this.owner, parent, view, position, id);
            default:
                return ScannerActivity.onListItemLongClick(
                    (ScannerActivity) this.owner, parent, view, position, id);
        }
    }
}
