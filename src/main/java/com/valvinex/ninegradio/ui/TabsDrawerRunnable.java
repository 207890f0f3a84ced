package com.valvinex.ninegradio.ui;

/**
 * Deferred tab drawer action, selected by {@code kind}.
 */
public final class TabsDrawerRunnable implements Runnable {
    public final MainActivity activity;
    public final h3.f_2 item;
    public final int kind;

    public TabsDrawerRunnable(MainActivity activity, h3.f_2 item, int kind) {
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
                MainActivity$setupTabsDrawer$3.resizePagerOnTabSelected(
                    this.activity, this.item);
                return;
            default:
                MainActivity$setupTabsDrawer$3.resizePagerOnTabReselected(
                    this.activity, this.item);
                return;
        }
    }
}
