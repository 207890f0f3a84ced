/*
 * Forwards a view click to an ACARS or bookmark handler together with a long id captured at
 * construction. This lets each button's listener carry its own id while sharing one class.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routes view clicks with a captured id to the activity handler selected by {@code kind}.
 */
public final class IdClickRouter implements View.OnClickListener {
    public final AppCompatActivity owner;
    public final long id;
    public final int kind;

    public IdClickRouter(AppCompatActivity owner, long id, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 casts the owner to AcarsActivity and any other kind casts it to BookmarkActivity.
        // A mismatched owner throws ClassCastException on click.
        switch (this.kind) {
            case 0:
                AcarsActivity.onChannelButtonClick((AcarsActivity) this.owner, this.id, view);
                return;
            default:
                BookmarkActivity.onListChipClick((BookmarkActivity) this.owner, this.id, view);
                return;
        }
    }
}
