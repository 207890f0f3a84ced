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
        // 0 and 1 run the first and second debug actions, and any other value runs the third. The
        // action's return value is passed back unchanged.
        switch (this.selector) {
            case 0:
                return DebugPanelActivity.runFirstDebugAction(this.activity);
            case 1:
                return DebugPanelActivity.runSecondDebugAction(this.activity);
            default:
                return DebugPanelActivity.runThirdDebugAction(this.activity);
        }
    }
}
