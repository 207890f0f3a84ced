package com.valvinex.ninegradio.ui;

import android.widget.CompoundButton;

/** Forwards a checked change with the view model to the MainActivity handler picked by the selector. */
public final class MainModelCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int selector;
    /**
     * Only the view model is kept; no activity reference is held.
     */
    public final MainViewModel model;

    public MainModelCheckListener(MainViewModel model, int selector) {
        this.selector = selector;
        this.model = model;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // 0 to 3 call syncModelSwitch134, 113, 114 and 115 in that order, and any other value
        // calls syncModelSwitch116. The numbers in the names do not follow the selector.
        switch (this.selector) {
            case 0:
                MainActivity.syncModelSwitch134(this.model, compoundButton, isChecked);
                return;
            case 1:
                MainActivity.syncModelSwitch113(this.model, compoundButton, isChecked);
                return;
            case 2:
                MainActivity.syncModelSwitch114(this.model, compoundButton, isChecked);
                return;
            case 3:
                MainActivity.syncModelSwitch115(this.model, compoundButton, isChecked);
                return;
            default:
                MainActivity.syncModelSwitch116(this.model, compoundButton, isChecked);
                return;
        }
    }
}
