package com.valvinex.ninegradio.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes list item clicks to the MainActivity handler selected by {@code kind}.
 */
public final class MainActivityItemClickRouter implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainActivityItemClickRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The list position is forwarded unchanged, with the id, to whichever handler kind selects.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Kinds 0 to 6 select DMR, D-STAR, scan hit list, scan channel table, ACARS, APRS and
        // digital tab handlers. Any other value, including out-of-range ones, reaches the YSF
        // handler rather than being rejected.
        switch (this.kind) {
            case 0:
                MainActivity.onDmrItemSelected(
                    this.activity, parent, view, position, id);
                return;
            case 1:
                MainActivity.onDstarItemSelected(
                    this.activity, parent, view, position, id);
                return;
            case 2:
                MainActivity.onScanHitClick(
                    this.activity, parent, view, position, id);
                return;
            case 3:
                MainActivity.onScanChannelClick(
                    this.activity, parent, view, position, id);
                return;
            case 4:
                MainActivity.onAcarsItemSelected(
                    this.activity, parent, view, position, id);
                return;
            case 5:
                MainActivity.onAprsItemClicked(
                    this.activity, parent, view, position, id);
                return;
            case 6:
                MainActivity.onDigTabItemSelected(
                    this.activity, parent, view, position, id);
                return;
            default:
                MainActivity.onYsfItemSelected(
                    this.activity, parent, view, position, id);
                return;
        }
    }
}
