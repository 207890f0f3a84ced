package com.valvinex.ninegradio.ui;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Deferred action with an index argument, selected by {@code kind}.
 */
public final class DeferredRunnable implements Runnable {
    public final Object payload;
    public final int kind;
    public final int index;

    /**
     * Parameter order is index, kind, payload, which differs from the field order.
     */
    public DeferredRunnable(int index, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // The payload type follows kind: 0 is MainActivity, 1 is the d0 type, and any other value
        // a SideSheetBehavior.
        switch (kind) {
            case 0:
                MainActivity$setupTabsDrawer$1.resizePagerOnPageSelected((MainActivity) this.payload, this.index);
                return;
            case 1:
                ((d0.b_2) this.payload).h(this.index);
                return;
            default:
                SideSheetBehavior sideSheetBehavior;
                sideSheetBehavior = (SideSheetBehavior) this.payload;
                // p may hold no view by the time this runs. The call is then skipped instead of
                // receiving null.
                View view = (View) sideSheetBehavior.p.get();
                if (view != null) {
                    sideSheetBehavior.u(view, this.index, false);
                }
                return;
        }
    }
}
