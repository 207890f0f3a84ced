package com.valvinex.ninegradio.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Deferred tab drawer action, selected by {@code kind}.
 */
public final class TabsDrawerRunnable implements Runnable {
    public final MainActivity activity;
    public final TabLayout.Tab tab;
    public final int kind;

    public TabsDrawerRunnable(MainActivity activity, TabLayout.Tab tab, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final void run() {
        // Kind 0 handles a newly selected tab. Any other value handles reselection of the captured
        // tab.
        switch (this.kind) {
            case 0:
                this.activity.resizePagerToPage(this.tab.getPosition());
                return;
            default:
                this.activity.resizePagerToPage(this.tab.getPosition());
                return;
        }
    }
}
