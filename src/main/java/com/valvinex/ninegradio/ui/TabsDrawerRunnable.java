package com.valvinex.ninegradio.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Deferred tab drawer action, selected by {@code kind}.
 */
public final class TabsDrawerRunnable implements Runnable {
    public final MainActivity activity;
    public final TabLayout.Tab item;
    public final int kind;

    public TabsDrawerRunnable(MainActivity activity, TabLayout.Tab item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Kind 0 handles a newly selected tab. Any other value handles reselection of the captured
        // item.
        switch (kind) {
            case 0:
                this.activity.resizePagerToPage(this.item.getPosition());
                return;
            default:
                this.activity.resizePagerToPage(this.item.getPosition());
                return;
        }
    }
}
