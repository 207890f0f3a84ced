package com.valvinex.ninegradio.ui;

import android.view.View;

/**
 * Routes view clicks to the MainActivity handler selected by {@code kind}.
 */
public final class MainActivityClickRouter implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    /**
     * The listener keeps a reference to the activity for as long as the view holds the listener.
     */
    public MainActivityClickRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // Kinds 0 to 16 each name one MainActivity click handler, and 17 or anything out of range
        // reaches the FAB menu handler. All share the same activity and view arguments, so a
        // misnumbered kind still compiles.
        switch (kind) {
            case 0:
                MainActivity.onScanClick251(this.activity, view);
                return;
            case 1:
                MainActivity.onControlsButtonClick(this.activity, view);
                return;
            case 2:
                MainActivity.onControlsClick76(this.activity, view);
                return;
            case 3:
                MainActivity.onScanClick273(this.activity, view);
                return;
            case 4:
                MainActivity.onControlsPanelDeferredClick(this.activity, view);
                return;
            case 5:
                MainActivity.onScanButtonClick(this.activity, view);
                return;
            case 6:
                MainActivity.onScanTabClick(this.activity, view);
                return;
            case 7:
                MainActivity.onScanButtonClick267(this.activity, view);
                return;
            case 8:
                MainActivity.onScanButtonClicked(this.activity, view);
                return;
            case 9:
                MainActivity.onScanButtonClick272(this.activity, view);
                return;
            case 10:
                MainActivity.onSettingsButtonClick(this.activity, view);
                return;
            case 11:
                MainActivity.onSettingsButtonClicked(this.activity, view);
                return;
            case 12:
                MainActivity.onSettingsTabClicked(this.activity, view);
                return;
            case 13:
                MainActivity.onSettingsClick(this.activity, view);
                return;
            case 14:
                MainActivity.onSettingsTabClick(this.activity, view);
                return;
            case 15:
                MainActivity.onDeviceInfoClick(this.activity, view);
                return;
            case 16:
                MainActivity.onSettingsPanelClick(this.activity, view);
                return;
            default:
                MainActivity.onFabMenuClick175(this.activity, view);
                return;
        }
    }
}
