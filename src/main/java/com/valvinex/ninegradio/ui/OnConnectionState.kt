/*
 * Maps each service connection state onto the main screen: device name, progress indicator and
 * snackbars, and on connect it also applies all settings.
 */
package com.valvinex.ninegradio.ui

import android.view.View
import com.valvinex.ninegradio.usb.RtlSdrService

internal fun MainActivity.onConnectionState(state: RtlSdrService.ConnectionState) {
    when (state) {
        is RtlSdrService.ConnectionState.Connected -> {
            updateConnectionUi(true)
            binding.tvDeviceName.text = state.deviceName
            showSnackbar("Connected: ${state.deviceName}")
            // On a V4 device, out-of-band tuning is switched on only if it is still off, and the
            // switch is set too so the control matches the view model.
            if (viewModel.isV4() && !viewModel.allowOutOfBand.value) {
                viewModel.setAllowOutOfBand(true)
                ctrlViews.switchOutOfBound?.isChecked = true
            }
            applyAllSettings()
        }

        is RtlSdrService.ConnectionState.Disconnected -> {
            updateConnectionUi(false)
        }

        is RtlSdrService.ConnectionState.Connecting -> {
            binding.tvDeviceName.text = "Connecting…"
            binding.progressConnect.visibility = View.VISIBLE
        }

        is RtlSdrService.ConnectionState.Error -> {
            updateConnectionUi(false)
            // An error resets the UI the same way a disconnect does, then shows the message.
            showSnackbar("Error: ${state.message}")
        }
    }
}
