/*
 * Forwards a list item click to the static handler of one of four activities, passing the parent,
 * view, position and id unchanged. The owner is stored as AppCompatActivity and cast only when a
 * click arrives, so it must be the activity type that its kind expects.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routes list item clicks to the activity handler selected by {@code kind}.
 */
public final class AdapterItemClickRouter implements AdapterView.OnItemClickListener {
    public final AppCompatActivity owner;
    public final int kind;

    public AdapterItemClickRouter(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Kinds 0, 1 and 2 reach the ACARS, ADS-B and APRS handlers, and any other value goes to
        // ScannerActivity. An owner of the wrong type throws ClassCastException here, on the
        // click, not at construction.
        switch (this.kind) {
            case 0:
                AcarsActivity.onListItemClick(
                    (AcarsActivity) this.owner, parent, view, position, id);
                return;
            case 1:
                AdsbActivity.onListItemClick(
                    (AdsbActivity) this.owner, parent, view, position, id);
                return;
            case 2:
                AprsActivity.onListItemClick(
                    (AprsActivity) this.owner, parent, view, position, id);
                return;
            default:
                ScannerActivity.onListItemClick(
                    (ScannerActivity) this.owner, parent, view, position, id);
                return;
        }
    }
}
