/*
 * Forwards a view click to one of eighteen static MainActivity handlers, passing the captured
 * activity and the clicked view. Instances differ only by kind, which is fixed at construction and
 * chooses the handler.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

/**
 * Routes view clicks to the MainActivity handler selected by {@code kind}.
 */
public final class MainActivityClickRouter implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Matched exactly against 0 to 16. Every other value, including negatives and anything above
     * 16, reaches the FAB handler.
     */
    public final int kind;

    public MainActivityClickRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 3, 5 to 9 and 13 are scanning controls: start/stop, pause, reset, details,
        // search, busiest, close and the scanner. Kinds 14 to 16 cover connect, device info and
        // diagnostics.
        switch (this.kind) {
            case 0:
                MainActivity.onScanStartStopClick(this.activity, view);
                return;
            case 1:
                MainActivity.onResetDbRangeClick(this.activity, view);
                return;
            case 2:
                MainActivity.onRecordClick(this.activity, view);
                return;
            case 3:
                MainActivity.onScanPauseClick(this.activity, view);
                return;
            case 4:
                MainActivity.onShutdownClick(this.activity, view);
                return;
            case 5:
                MainActivity.onScanResetClick(this.activity, view);
                return;
            case 6:
                MainActivity.onScanDetailsClick(this.activity, view);
                return;
            case 7:
                MainActivity.onScanSearchClick(this.activity, view);
                return;
            case 8:
                MainActivity.onScanBusiestClick(this.activity, view);
                return;
            case 9:
                MainActivity.onScanCloseClick(this.activity, view);
                return;
            case 10:
                MainActivity.onBookmarksClick(this.activity, view);
                return;
            case 11:
                MainActivity.onDebugPanelClick(this.activity, view);
                return;
            case 12:
                MainActivity.onOpenSettingsClick(this.activity, view);
                return;
            case 13:
                MainActivity.onScannerClick(this.activity, view);
                return;
            case 14:
                MainActivity.onConnectClick(this.activity, view);
                return;
            case 15:
                MainActivity.onDeviceInfoClick(this.activity, view);
                return;
            case 16:
                MainActivity.onDiagnosticClick(this.activity, view);
                return;
            // Any kind without its own case lands here, so a new handler needs a case above this
            // default.
            default:
                MainActivity.onFabClick(this.activity, view);
                return;
        }
    }
}
