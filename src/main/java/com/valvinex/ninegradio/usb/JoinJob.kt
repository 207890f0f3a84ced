/*
 * Suspends the calling coroutine until the given job completes or is cancelled.
 */
package com.valvinex.ninegradio.usb

import kotlinx.coroutines.Job

suspend fun joinJob(job: Job) {
    job.join()
}
