/*
 * Queues one of nineteen MainActivity actions as a Runnable. Each action is a static handler that
 * takes only the activity. The selector is fixed at construction, so posting the same instance
 * again reruns the same action. Nothing is returned or checked here, and any exception from a
 * handler propagates out of run.
 */
package com.valvinex.ninegradio.ui;

/** Runs the deferred MainActivity action picked by the selector. */
public final class MainActionRunnable implements Runnable {
    /**
     * Read on every run to pick the action. Values 0 to 17 each map to their own handler.
     */
    public final int selector;
    /**
     * Passed to the handler on every run. While this runnable is referenced, for example while it
     * waits in a queue, the activity stays reachable.
     */
    public final MainActivity activity;

    public MainActionRunnable(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Handler names do not follow selector order, so check this table before reusing a number.
        // For example, 7 runs runTabsDrawerSetup2 while 0 runs runTabsDrawerSetup.
        switch (this.selector) {
            case 0:
                MainActivity.runTabsDrawerSetup(this.activity);
                return;
            case 1:
                MainActivity.onTabsDrawerReset(this.activity);
                return;
            case 2:
                MainActivity.onTabsDrawerAction147(this.activity);
                return;
            case 3:
                MainActivity.onTabsDrawerOpened3(this.activity);
                return;
            case 4:
                MainActivity.onTabsDrawerCollapsed(this.activity);
                return;
            case 5:
                MainActivity.onTabsDrawerSelected(this.activity);
                return;
            case 6:
                MainActivity.onTabsDrawerOpened4(this.activity);
                return;
            case 7:
                MainActivity.runTabsDrawerSetup2(this.activity);
                return;
            case 8:
                MainActivity.refreshTabsDrawer(this.activity);
                return;
            case 9:
                MainActivity.onTabsDrawerOpened2(this.activity);
                return;
            case 10:
                MainActivity.onTabsDrawerClosed(this.activity);
                return;
            case 11:
                MainActivity.onTabsDrawerOpened(this.activity);
                return;
            case 12:
                MainActivity.onTabsDrawerReady(this.activity);
                return;
            case 13:
                MainActivity.onTabsDrawerAction140(this.activity);
                return;
            case 14:
                MainActivity.onTabsDrawerClosed2(this.activity);
                return;
            case 15:
                MainActivity.onTabsDrawerRefreshed(this.activity);
                return;
            case 16:
                MainActivity.onTabsDrawerAction143(this.activity);
                return;
            case 17:
                MainActivity.onTabsDrawerAction144(this.activity);
                return;
            // Selector 18 and any value above 17 or below 0 reach applyControlsPanel, so a new
            // action needs its own case above this default.
            default:
                MainActivity.applyControlsPanel(this.activity);
                return;
        }
    }
}
