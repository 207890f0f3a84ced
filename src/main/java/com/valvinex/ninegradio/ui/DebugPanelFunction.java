package com.valvinex.ninegradio.ui;

/** Runs the DebugPanelActivity action picked by the selector and returns its result. */
public final class DebugPanelFunction implements kotlin.jvm.functions.Function0<Object> {
    public final int selector;
    public final DebugPanelActivity activity;

    public DebugPanelFunction(DebugPanelActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // 0 clears the values, 1 copies them and any other value writes them to the log. The
        // action's return value is passed back unchanged.
        switch (this.selector) {
            case 0:
                return DebugPanelActivity.clearValues(this.activity);
            case 1:
                return DebugPanelActivity.copyValues(this.activity);
            default:
                return DebugPanelActivity.logValues(this.activity);
        }
    }
}
