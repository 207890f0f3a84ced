/*
 * Waits five seconds in the calling coroutine, then dismisses the dialog.
 */
package com.valvinex.ninegradio.ui

import android.app.AlertDialog
import kotlinx.coroutines.delay

internal suspend fun dismissAprsPacketDialogAfterDelay(dialog: AlertDialog) {
    delay(5000)
    dialog.dismiss()
}
