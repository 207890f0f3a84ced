package com.valvinex.ninegradio.ui;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;

public final class MainActivityKt {
    private static final String VOCODER_STATUS_TEXT = "Vocoder: mbelib-neo built-in active";

    /**
     * Extracts the UsbDevice from the Intent's "device" extra.
     */
    static final UsbDevice usbDevice(Intent intent) {
        // From API 33 the extra is read with the typed call. Lower levels fall back to the older
        // untyped getParcelableExtra call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getParcelableExtra("device", UsbDevice.class);
        }
        // API 32 and below read the extra directly.
        return intent.getParcelableExtra("device");
    }
}
